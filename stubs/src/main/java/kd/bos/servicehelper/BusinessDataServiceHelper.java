/* Stand-in for the application platform's business data service: whole objects (references and
   entry collections included) copied out of the in-memory store. */
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.id.ID;
import kd.bos.orm.query.MemoryStore;
import kd.bos.orm.query.QFilter;

public final class BusinessDataServiceHelper {

    private BusinessDataServiceHelper() {
    }

    /** The first matching object, or null. */
    public static DynamicObject loadSingleFromCache(String entity, QFilter[] filters) {
        List<DynamicObject> rows = MemoryStore.find(entity, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The object with this id, or null. */
    public static DynamicObject loadSingleFromCache(Object pk, String entity) {
        return loadSingleFromCache(entity, new QFilter[]{new QFilter("id", "=", pk)});
    }

    /** The matching objects keyed by id (a numeric id as Long). */
    public static Map<Object, DynamicObject> loadFromCache(String entity, QFilter[] filters) {
        Map<Object, DynamicObject> result = new LinkedHashMap<>();
        for (DynamicObject row : MemoryStore.find(entity, filters)) {
            Object id = row.get("id");
            result.put(id instanceof Number ? Long.valueOf(((Number) id).longValue()) : id, row);
        }
        return result;
    }

    /** The matching objects, whole: the select list is not applied. */
    public static DynamicObject[] load(String entity, String selectFields, QFilter[] filters) {
        return MemoryStore.find(entity, filters).toArray(new DynamicObject[0]);
    }

    /** A new, unsaved object of the entity with a fresh id. */
    public static DynamicObject newDynamicObject(String entity) {
        DynamicObject object = new DynamicObject(entity);
        object.set("id", ID.genLongId());
        return object;
    }
}
