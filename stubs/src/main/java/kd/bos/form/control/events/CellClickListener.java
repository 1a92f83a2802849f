/* Stand-in for the application platform's listener of cell clicks on an entry grid. */
package kd.bos.form.control.events;

public interface CellClickListener {

    void cellClick(CellClickEvent event);

    void cellDoubleClick(CellClickEvent event);
}
