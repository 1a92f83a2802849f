/* Stand-in for the application platform's save service: writes objects into the in-memory store. */
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.MemoryStore;

public final class SaveServiceHelper {

    private SaveServiceHelper() {
    }

    /** Inserts or replaces each object by id (assigning ids where 0 or absent); returns them. */
    public static DynamicObject[] save(DynamicObject[] objects) {
        return MemoryStore.save(objects);
    }
}
