package kd.ebg.note.formplugin.plugin.common;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.CloseCallBack;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * The base of the codeless form plug-ins: opens the EBG field picker (the note_ebg_field list) for
 * a row of an entry and writes the picked parameter back into that row.
 */
public class NoteCodeLessCommonFormPlugin extends AbstractFormPlugin {

    private static final String EBG_FIELD_FORM = "note_ebg_field";

    /**
     * The page-cache key of the entry whose row the picker was opened for.
     */
    private static final String EBG_FIELD_ENTRY_KEY = "ebg_field_entry";

    /**
     * The suffix of an entry's EBG field columns: judgings_n_entity has ebg_field2, ebg_field_type2
     * and ebgparam2; an entry that is not named has no suffix (ebg_field, ebg_field_type, ebgparam).
     */
    private static final Map<String, String> FIELD_SUFFIXES = new HashMap<>(8);

    static {
        FIELD_SUFFIXES.put("judgings_n_entity", "2");
        FIELD_SUFFIXES.put("bodyfileentryentity", "1");
        FIELD_SUFFIXES.put("bodyfilecontentity", "2");
        FIELD_SUFFIXES.put("bodyfilenameentity", "3");
    }

    /**
     * Opens the field picker for the version and biz type (custom params "bankVersionID" and
     * "bizType"). Its close callback carries the row as the action id, and the entry is kept in
     * the page cache for closedCallBackByEbgField.
     */
    public void clickReqEbgField(String entryKey, int row, String bizType, String bankVersionID) {
        ListShowParameter showParameter = new ListShowParameter();
        showParameter.setBillFormId(EBG_FIELD_FORM);
        showParameter.setCustomParam("bankVersionID", bankVersionID);
        showParameter.setCustomParam("bizType", bizType);
        showParameter.setCloseCallBack(new CloseCallBack(this, String.valueOf(row)));
        getView().getPageCache().put(EBG_FIELD_ENTRY_KEY, entryKey);
        getView().showForm(showParameter);
    }

    /**
     * Writes a picked parameter into the row of the entry that the picker was opened for: the EBG
     * field as "key(name)", the field type (the number of the picked row's note_ebg_field_type,
     * whose id is the row's primary key) and the key.
     */
    public void closedCallBackByEbgField(ListSelectedRow selectedRow, int row) {
        String entryKey = getView().getPageCache().get(EBG_FIELD_ENTRY_KEY);
        String suffix = FIELD_SUFFIXES.containsKey(entryKey) ? FIELD_SUFFIXES.get(entryKey) : "";
        DynamicObject fieldType = BusinessDataServiceHelper.loadSingleFromCache("note_ebg_field_type",
                new QFilter[]{new QFilter("id", "=", selectedRow.getPrimaryKeyValue())});
        DynamicObject entryRow = getModel().getEntryRowEntity(entryKey, row);
        entryRow.set("ebg_field" + suffix, selectedRow.getNumber() + "(" + selectedRow.getName() + ")");
        entryRow.set("ebg_field_type" + suffix, fieldType == null ? null : fieldType.getString("number"));
        entryRow.set("ebgparam" + suffix, selectedRow.getNumber());
    }
}
