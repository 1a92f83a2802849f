/* Stand-in for the application platform's base of the operations a form runs. */
package kd.bos.form.operate;

public class AbstractOperate extends FormOperate {

    public AbstractOperate(String operateKey) {
        super(operateKey);
    }
}
