/* Stand-in for the application platform's button sets of a message box. */
package kd.bos.form;

public enum MessageBoxOptions {
    YesNo
}
