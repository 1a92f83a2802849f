/* Stand-in for the application platform's data row: a property bag whose dotted paths such as
   "group.number" walk through referenced rows. */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {

    private final String entityName;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject() {
        this(null);
    }

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    /** The entity this row belongs to; null for entry rows and references. */
    public String getEntityName() {
        return entityName;
    }

    /** The property names that hold a value, in the order they were set. */
    public Iterable<String> getPropertyNames() {
        return values.keySet();
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    /**
     * A name that is itself a key (query rows keep "group.number" as one key) gives that value;
     * otherwise each dot steps into a referenced row. A missing step gives null.
     */
    public Object get(String name) {
        if (values.containsKey(name) || name.indexOf('.') < 0) {
            return values.get(name);
        }
        int dot = name.indexOf('.');
        Object ref = values.get(name.substring(0, dot));
        return ref instanceof DynamicObject ? ((DynamicObject) ref).get(name.substring(dot + 1)) : null;
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : String.valueOf(value);
    }

    /** A reference gives its id; null and "" give 0. */
    public long getLong(String name) {
        Object value = get(name);
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getLong("id");
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        return value == null || value.toString().trim().isEmpty() ? 0L : new BigDecimal(value.toString().trim()).longValue();
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    /** true for Boolean.TRUE, "true", "1" and non-zero numbers. */
    public boolean getBoolean(String name) {
        Object value = get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    /** Never null: an absent collection is created empty and kept, so rows added to it stay. */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object value = get(name);
        if (value instanceof DynamicObjectCollection) {
            return (DynamicObjectCollection) value;
        }
        DynamicObjectCollection rows = new DynamicObjectCollection();
        if (value == null && name.indexOf('.') < 0) {
            values.put(name, rows);
        }
        return rows;
    }

    @Override
    public String toString() {
        return (entityName == null ? "" : entityName) + values;
    }
}
