/* Stand-in for the application platform's listener of button clicks: a marker here, as no caller
   needs its method. */
package kd.bos.form.control.events;

public interface ClickListener {
}
