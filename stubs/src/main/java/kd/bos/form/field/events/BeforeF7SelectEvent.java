/* Stand-in for the application platform's event before a basic-data field opens its picker list:
   the field, the list's show parameter, and whether a plug-in cancels it. */
package kd.bos.form.field.events;

import java.util.EventObject;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.form.FormShowParameter;

public class BeforeF7SelectEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final String propertyName;

    private final FormShowParameter formShowParameter;

    private boolean cancel;

    public BeforeF7SelectEvent(Object source, String propertyName, FormShowParameter formShowParameter) {
        super(source);
        this.propertyName = propertyName;
        this.formShowParameter = formShowParameter;
    }

    public IDataEntityProperty getProperty() {
        return () -> propertyName;
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
