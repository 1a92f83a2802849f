/* Stand-in for the application platform's entry grid: the rows of an entry on a form. */
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.events.CellClickEvent;
import kd.bos.form.control.events.CellClickListener;

public class EntryGrid extends Control {

    private final List<CellClickListener> listeners = new ArrayList<>();

    public EntryGrid(String key) {
        super(key);
    }

    public void addCellClickListener(CellClickListener listener) {
        listeners.add(listener);
    }

    /** What the platform does when a user clicks a cell: tells every listener. */
    public void clickCell(String fieldKey, int row) {
        for (CellClickListener listener : listeners) {
            listener.cellClick(new CellClickEvent(this, fieldKey, row));
        }
    }
}
