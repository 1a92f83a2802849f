package kd.ebg.note.formplugin.plugin.util;

import kd.bos.form.IFormView;

/**
 * Small helpers for form plug-ins.
 */
public class FormPluginUtils {

    /**
     * The name of the form's status: "ADDNEW" for a new record, "EDIT" for a stored one, "VIEW".
     */
    public static String getStatusName(IFormView view) {
        return view.getFormShowParameter().getStatus().name();
    }
}
