/* Stand-in for the application platform's form view: what a plug-in asks of the page it runs on. */
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {

    FormShowParameter getFormShowParameter();

    IDataModel getModel();

    IPageCache getPageCache();

    /** The control with this key, or null when the form has none. */
    <T extends Control> T getControl(String key);

    void showTipNotification(String message);

    void showErrorNotification(String message);

    void showConfirm(String message, MessageBoxOptions options, ConfirmTypes type, ConfirmCallBackListener listener);

    /** Opens another form; its close callback goes to the parameter's CloseCallBack. */
    void showForm(FormShowParameter parameter);

    /** Runs an operation as if its button had been pressed. */
    void invokeOperation(String operateKey);

    void returnDataToParent(Object data);

    void close();

    void download(String url);
}
