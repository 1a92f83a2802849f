/* Stand-in for the application platform's delete service: removes rows from the in-memory store. */
package kd.bos.servicehelper.operation;

import kd.bos.orm.query.MemoryStore;
import kd.bos.orm.query.QFilter;

public final class DeleteServiceHelper {

    private DeleteServiceHelper() {
    }

    /** Deletes the matching rows and returns how many were deleted. */
    public static int delete(String entity, QFilter[] filters) {
        return MemoryStore.delete(entity, filters);
    }
}
