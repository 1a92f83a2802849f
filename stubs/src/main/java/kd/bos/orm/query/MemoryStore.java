/* Stand-in for the application platform's database: an in-memory store of entities. Each entity
   is read on first use from <entityName>.json in the folder named by the system property
   ebg.data.dir (a JSON array of rows; a reference is a nested object, an entry collection an
   array of objects; every row has an "id") and written back there whenever it changes. Without
   that property everything stays in memory. */
package kd.bos.orm.query;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.id.ID;

public final class MemoryStore {

    public static final String DATA_DIR_PROPERTY = "ebg.data.dir";

    private static final Map<String, List<Map<String, Object>>> ENTITIES = new HashMap<>();

    private MemoryStore() {
    }

    /** Forgets every loaded entity, so the next use reads the files again. */
    public static synchronized void reset() {
        ENTITIES.clear();
    }

    /** Fresh copies of the rows that pass every filter (null filters pass all rows). */
    public static synchronized List<DynamicObject> find(String entity, QFilter[] filters) {
        List<DynamicObject> result = new ArrayList<>();
        for (Map<String, Object> row : rows(entity)) {
            DynamicObject object = toObject(entity, row);
            if (matches(object, filters)) {
                result.add(object);
            }
        }
        return result;
    }

    /**
     * Inserts or replaces each object by id, giving a new id to objects and entry rows whose id
     * is 0 or absent, and writes every changed entity back.
     */
    public static synchronized DynamicObject[] save(DynamicObject[] objects) {
        Set<String> changed = new LinkedHashSet<>();
        for (DynamicObject object : objects) {
            String entity = object.getEntityName();
            if (entity == null) {
                throw new IllegalArgumentException("Only objects of an entity can be saved: " + object);
            }
            assignIds(object);
            Map<String, Object> json = JSON.parseObject(
                    JSON.toJSONString(toJson(object), SerializerFeature.WriteDateUseDateFormat), Feature.OrderedField);
            List<Map<String, Object>> rows = rows(entity);
            boolean replaced = false;
            for (int i = 0; i < rows.size() && !replaced; i++) {
                if (QFilter.looseEquals(rows.get(i).get("id"), json.get("id"))) {
                    rows.set(i, json);
                    replaced = true;
                }
            }
            if (!replaced) {
                rows.add(json);
            }
            changed.add(entity);
        }
        for (String entity : changed) {
            write(entity);
        }
        return objects;
    }

    /** Removes the rows that pass the filters and returns how many went. */
    public static synchronized int delete(String entity, QFilter[] filters) {
        int count = 0;
        for (Iterator<Map<String, Object>> it = rows(entity).iterator(); it.hasNext(); ) {
            if (matches(toObject(entity, it.next()), filters)) {
                it.remove();
                count++;
            }
        }
        if (count > 0) {
            write(entity);
        }
        return count;
    }

    private static boolean matches(DynamicObject object, QFilter[] filters) {
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null && !filter.matches(object)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static List<Map<String, Object>> rows(String entity) {
        List<Map<String, Object>> rows = ENTITIES.get(entity);
        if (rows == null) {
            rows = new ArrayList<>();
            Path file = file(entity);
            if (file != null && Files.exists(file)) {
                try {
                    String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                    Object parsed = text.trim().isEmpty() ? null : JSON.parse(text, Feature.OrderedField);
                    if (parsed instanceof JSONArray) {
                        for (Object row : (JSONArray) parsed) {
                            rows.add(castMap(row));
                        }
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            ENTITIES.put(entity, rows);
        }
        return rows;
    }

    private static void write(String entity) {
        Path file = file(entity);
        if (file == null) {
            return;
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            String text = JSON.toJSONString(ENTITIES.get(entity), SerializerFeature.PrettyFormat);
            Files.write(file, text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path file(String entity) {
        String dir = System.getProperty(DATA_DIR_PROPERTY);
        return dir == null || dir.trim().isEmpty() ? null : Paths.get(dir, entity + ".json");
    }

    private static void assignIds(DynamicObject object) {
        Object id = object.get("id");
        boolean zero = id == null || id.toString().trim().isEmpty()
                || (!(id instanceof Number) && "0".equals(id.toString().trim()))
                || (id instanceof Number && new BigDecimal(id.toString()).signum() == 0);
        if (zero) {
            object.set("id", ID.genLongId());
        }
        for (String name : object.getPropertyNames()) {
            Object value = object.get(name);
            if (value instanceof DynamicObjectCollection) {
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    assignIds(row);
                }
            }
        }
    }

    /** A row as JSON: references become objects, entry collections arrays (the form runner prints them so). */
    public static Object toJson(Object value) {
        if (value instanceof DynamicObject) {
            DynamicObject object = (DynamicObject) value;
            JSONObject json = new JSONObject(true);
            for (String name : object.getPropertyNames()) {
                json.put(name, toJson(object.get(name)));
            }
            return json;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.add(toJson(item));
            }
            return array;
        }
        return value;
    }

    /** A JSON row as an object of the entity, read the way the store reads its files. */
    public static DynamicObject toObject(String entity, Map<String, Object> row) {
        DynamicObject object = new DynamicObject(entity);
        for (Map.Entry<String, Object> e : row.entrySet()) {
            object.set(e.getKey(), toValue(e.getValue()));
        }
        return object;
    }

    /** A nested object becomes a reference; an array of objects becomes an entry collection. */
    private static Object toValue(Object value) {
        if (value instanceof Map) {
            return toObject(null, castMap(value));
        }
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            boolean rowsOnly = true;
            for (Object item : list) {
                rowsOnly = rowsOnly && item instanceof Map;
            }
            if (rowsOnly) {
                DynamicObjectCollection rows = new DynamicObjectCollection();
                for (Object item : list) {
                    rows.add(toObject(null, castMap(item)));
                }
                return rows;
            }
            return new ArrayList<Object>(list);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        if (!(value instanceof Map)) {
            throw new IllegalStateException("A stored row must be a JSON object: " + value);
        }
        return (Map<String, Object>) value;
    }
}
