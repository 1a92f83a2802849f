/* Stand-in for the application platform's query service: flat rows of the selected fields, read
   from the in-memory store. */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.MemoryStore;
import kd.bos.orm.query.QFilter;

/**
 * Rows come from the in-memory store rather than from a database: every filter runs in Java over
 * whole copied objects, and the select list only shapes the rows that come out.
 */
public final class QueryServiceHelper {

    private static final Pattern COUNT = Pattern.compile(
            "count\\s*\\(\\s*(distinct\\s+)?([\\w.*]+)\\s*\\)(?:\\s+as\\s+(\\w+))?", Pattern.CASE_INSENSITIVE);

    private static final Pattern FIELD = Pattern.compile("([\\w.]+)(?:\\s+as\\s+(\\w+))?", Pattern.CASE_INSENSITIVE);

    private QueryServiceHelper() {
    }

    /**
     * Each selected item is a path ("group.number", a reference giving its id), optionally
     * "as alias"; a row's key is the alias or else the path itself. With count(x) or
     * count(distinct x) items the result is one row of counts. A path through an entry
     * collection gives the first entry row's value.
     */
    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        List<DynamicObject> rows = MemoryStore.find(entity, filters);
        List<String[]> fields = new ArrayList<>();
        boolean aggregate = false;
        for (String item : selectFields.split(",")) {
            item = item.trim();
            Matcher count = COUNT.matcher(item);
            Matcher field = FIELD.matcher(item);
            if (count.matches()) {
                aggregate = true;
                String kind = count.group(1) == null ? "count" : "distinct";
                fields.add(new String[]{kind, count.group(2), count.group(3) == null ? item : count.group(3)});
            } else if (field.matches()) {
                fields.add(new String[]{"field", field.group(1), field.group(2) == null ? field.group(1) : field.group(2)});
            } else if (!item.isEmpty()) {
                throw new IllegalArgumentException("Unsupported select item: " + item);
            }
        }
        DynamicObjectCollection result = new DynamicObjectCollection();
        if (aggregate) {
            DynamicObject out = new DynamicObject(entity);
            for (String[] f : fields) {
                out.set(f[2], "field".equals(f[0]) ? (rows.isEmpty() ? null : value(rows.get(0), f[1])) : count(rows, f));
            }
            result.add(out);
            return result;
        }
        // One output row is made per stored object, so a path through an entry collection yields
        // its first entry row, unlike the platform's query, which gives one row for each entry
        // row.
        for (DynamicObject row : rows) {
            DynamicObject out = new DynamicObject(entity);
            for (String[] f : fields) {
                out.set(f[2], value(row, f[1]));
            }
            result.add(out);
        }
        return result;
    }

    public static DynamicObject queryOne(String entity, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entity, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return !MemoryStore.find(entity, filters).isEmpty();
    }

    private static int count(List<DynamicObject> rows, String[] f) {
        if ("*".equals(f[1])) {
            return rows.size();
        }
        Set<String> distinct = new HashSet<>();
        int count = 0;
        for (DynamicObject row : rows) {
            Object v = value(row, f[1]);
            if (v != null) {
                count++;
                distinct.add(v instanceof Number ? new java.math.BigDecimal(v.toString()).stripTrailingZeros().toPlainString()
                        : v.toString());
            }
        }
        return "distinct".equals(f[0]) ? distinct.size() : count;
    }

    private static Object value(DynamicObject row, String path) {
        Object node = row;
        for (String step : path.split("\\.")) {
            if (node instanceof DynamicObjectCollection) {
                DynamicObjectCollection entries = (DynamicObjectCollection) node;
                node = entries.isEmpty() ? null : entries.get(0);
            }
            node = node instanceof DynamicObject ? ((DynamicObject) node).get(step) : null;
        }
        return node instanceof DynamicObject ? ((DynamicObject) node).get("id") : node;
    }
}
