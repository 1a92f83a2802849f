/* Stand-in for the application platform's show parameter of a basic-data form. */
package kd.bos.base;

import kd.bos.bill.OperationStatus;
import kd.bos.form.FormShowParameter;

public class BaseShowParameter extends FormShowParameter {

    /** The same status as getStatus(). */
    public OperationStatus getBillStatus() {
        return getStatus();
    }
}
