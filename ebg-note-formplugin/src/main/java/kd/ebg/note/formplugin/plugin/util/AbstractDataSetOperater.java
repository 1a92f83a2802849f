package kd.ebg.note.formplugin.plugin.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.CollectionUtils;

/**
 * Writes the KSQL that re-creates stored records of one entity (the entity key): for each record
 * its "id" and its "sql", which deletes the record with its entry rows and inserts them again.
 * The record's table is named by the entity key and each entry's table by the entity key, "_" and
 * the entry key; an entry row carries its record's id in fparentid. A field is the column "f" +
 * its name ("f" + name + "id" for a reference, holding the referenced id). Values are literals:
 * text in single quotes with each quote doubled, numbers in plain digits, true/false as '1'/'0',
 * no value as NULL. Every statement ends with ";" and a line break, so scripts can be joined.
 */
public class AbstractDataSetOperater {

    private static final String END = ";\r\n";

    private final String entityKey;

    public AbstractDataSetOperater(String entityKey) {
        this.entityKey = entityKey;
    }

    /**
     * One map per stored record among the ids, in the store's order. Empty ids give an empty list.
     */
    public List<Map<String, Object>> getExpDataSetSqlWithIds(List<Long> ids) {
        List<Map<String, Object>> result = new ArrayList<>(16);
        if (CollectionUtils.isEmpty(ids)) {
            return result;
        }
        QFilter[] filters = new QFilter[]{new QFilter("id", "in", ids)};
        for (DynamicObject record : BusinessDataServiceHelper.load(entityKey, "id", filters)) {
            StringBuilder sql = new StringBuilder();
            appendDelete(sql, entityKey, "fid", record.get("id"));
            appendRow(sql, entityKey, null, record);
            Map<String, Object> map = new HashMap<>(4);
            map.put("id", record.getLong("id"));
            map.put("sql", sql.toString());
            result.add(map);
        }
        return result;
    }

    /**
     * The row's INSERT, then for each of its entries a DELETE of the old entry rows and an INSERT
     * per row.
     */
    private void appendRow(StringBuilder sql, String table, Object parentId, DynamicObject row) {
        List<String> columns = new ArrayList<>(32);
        List<String> values = new ArrayList<>(32);
        if (parentId != null) {
            columns.add("fparentid");
            values.add(literal(parentId));
        }
        Map<String, DynamicObjectCollection> entries = new LinkedHashMap<>(8);
        for (String name : row.getPropertyNames()) {
            Object value = row.get(name);
            if (value instanceof DynamicObjectCollection) {
                entries.put(name, (DynamicObjectCollection) value);
            } else {
                columns.add("f" + name + (value instanceof DynamicObject ? "id" : ""));
                values.add(literal(value));
            }
        }
        sql.append("INSERT INTO ").append(table).append(" (").append(String.join(", ", columns))
                .append(") VALUES (").append(String.join(", ", values)).append(")").append(END);
        for (Map.Entry<String, DynamicObjectCollection> entry : entries.entrySet()) {
            String entryTable = table + "_" + entry.getKey();
            appendDelete(sql, entryTable, "fparentid", row.get("id"));
            for (DynamicObject entryRow : entry.getValue()) {
                appendRow(sql, entryTable, row.get("id"), entryRow);
            }
        }
    }

    private static void appendDelete(StringBuilder sql, String table, String column, Object id) {
        sql.append("DELETE FROM ").append(table).append(" WHERE ").append(column).append(" = ").append(literal(id)).append(END);
    }

    private static String literal(Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof DynamicObject) {
            return literal(((DynamicObject) value).get("id"));
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "'1'" : "'0'";
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString()).toPlainString();
        }
        return "'" + value.toString().replace("'", "''") + "'";
    }
}
