/* Stand-in for the application platform's form data model: the record a form edits. */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public interface IDataModel {

    Object getValue(String name);

    /** Sets a field of the record and tells the plug-ins through propertyChanged. */
    void setValue(String name, Object value);

    DynamicObject getDataEntity();

    /** The rows of an entry, never null. */
    DynamicObjectCollection getEntryEntity(String entryKey);

    DynamicObject getEntryRowEntity(String entryKey, int row);
}
