/* Stand-in for the application platform's save-and-new operation: saves, then starts a new record. */
package kd.bos.entity.operate;

import kd.bos.form.operate.AbstractOperate;

public class SaveAndNew extends AbstractOperate {

    public SaveAndNew(String operateKey) {
        super(operateKey);
    }
}
