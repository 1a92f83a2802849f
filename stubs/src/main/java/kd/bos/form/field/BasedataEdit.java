/* Stand-in for the application platform's basic-data field: a reference picked from a list (F7). */
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;

public class BasedataEdit extends Control {

    private final List<BeforeF7SelectListener> listeners = new ArrayList<>();

    public BasedataEdit(String key) {
        super(key);
    }

    public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
        listeners.add(listener);
    }

    /** What the platform does before it opens the picker list: asks every listener. */
    public BeforeF7SelectEvent beforeF7Select(ListShowParameter parameter) {
        BeforeF7SelectEvent event = new BeforeF7SelectEvent(this, getKey(), parameter);
        for (BeforeF7SelectListener listener : listeners) {
            listener.beforeF7Select(event);
        }
        return event;
    }
}
