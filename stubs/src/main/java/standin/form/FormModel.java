/* The host's data model of a form (the platform's part): the record that a form edits, in memory.
   Each change is recorded on the form and sent to the plug-in as propertyChanged, as the platform
   does. */
package standin.form;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;

class FormModel implements IDataModel {

    private final FormView view;

    private DynamicObject data;

    FormModel(FormView view, DynamicObject data) {
        this.view = view;
        this.data = data;
    }

    void setData(DynamicObject data) {
        this.data = data;
    }

    @Override
    public Object getValue(String name) {
        return data.get(name);
    }

    @Override
    public void setValue(String name, Object value) {
        data.set(name, value);
        changed(name, name, value, -1);
    }

    /** A user's edit of a cell in an entry row. */
    void setEntryValue(String entryKey, int row, String name, Object value) {
        getEntryRowEntity(entryKey, row).set(name, value);
        changed(entryKey + "[" + row + "]." + name, name, value, row);
    }

    private void changed(String path, String name, Object value, int row) {
        view.record("set " + path + " = " + FormView.show(value));
        view.getPlugin().propertyChanged(new PropertyChangedArgs(this, name, row));
    }

    @Override
    public DynamicObject getDataEntity() {
        return data;
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return data.getDynamicObjectCollection(entryKey);
    }

    @Override
    public DynamicObject getEntryRowEntity(String entryKey, int row) {
        return getEntryEntity(entryKey).get(row);
    }
}
