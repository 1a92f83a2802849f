/* Stand-in for the application platform's listener before a basic-data field opens its picker. */
package kd.bos.form.field.events;

public interface BeforeF7SelectListener {

    void beforeF7Select(BeforeF7SelectEvent event);
}
