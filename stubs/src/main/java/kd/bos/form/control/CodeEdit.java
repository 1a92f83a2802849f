/* Stand-in for the application platform's code editor control: a text the user typed. */
package kd.bos.form.control;

public class CodeEdit extends Control {

    private String text;

    public CodeEdit(String key) {
        super(key);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
