/* Stand-in for the application platform's kinds of confirm box. */
package kd.bos.form;

public enum ConfirmTypes {
    Default, Wait
}
