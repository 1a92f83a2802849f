/* Stand-in for the application platform's event after a field of the model changed (in an entry
   row, or -1 for the record itself). */
package kd.bos.entity.datamodel.events;

import java.util.EventObject;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class PropertyChangedArgs extends EventObject {

    private static final long serialVersionUID = 1L;

    private final String propertyName;

    private final int rowIndex;

    public PropertyChangedArgs(Object model, String propertyName, int rowIndex) {
        super(model);
        this.propertyName = propertyName;
        this.rowIndex = rowIndex;
    }

    public IDataEntityProperty getProperty() {
        return () -> propertyName;
    }

    public int getRowIndex() {
        return rowIndex;
    }
}
