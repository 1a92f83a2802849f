package kd.ebg.note.common.model.repository;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * Keeps note beans as rows of one entity, one column per declared field. A column is named after
 * its field in snake case (batchSeqId is batch_seq_id, ebgID is ebg_id); the String field id is
 * the row id. Dates and times are written as ISO text, which the store keeps as it is; they and
 * the amounts are turned back into their types when a row is read.
 */
final class NoteInfoRows<T> {

    private final String entityName;

    private final Class<T> type;

    private final List<Field> fields = new ArrayList<>();

    private final Field idField;

    private final String selectFields;

    NoteInfoRows(String entityName, Class<T> type) {
        this.entityName = entityName;
        this.type = type;
        Field id = null;
        StringBuilder select = new StringBuilder();
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            Class<?> t = field.getType();
            if (t != String.class && t != int.class && t != BigDecimal.class && t != LocalDate.class
                    && t != LocalDateTime.class) {
                // A new field of another type must be mapped here, not dropped without a word.
                throw new IllegalStateException("No column mapping for " + type.getName() + "." + field.getName());
            }
            field.setAccessible(true);
            if ("id".equals(field.getName())) {
                id = field;
            }
            fields.add(field);
            select.append(select.length() == 0 ? "" : ", ").append(column(field));
        }
        this.idField = id;
        this.selectFields = select.toString();
    }

    static String column(Field field) {
        return field.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    List<T> find(QFilter... filters) {
        List<T> result = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query(entityName, selectFields, filters)) {
            result.add(toBean(row));
        }
        return result;
    }

    long count(QFilter... filters) {
        return QueryServiceHelper.queryOne(entityName, "count(id) as count", filters).getLong("count");
    }

    /**
     * Inserts or replaces each bean by id in one write. A bean without an id gets a new one, set
     * on the bean itself. Returns the same beans.
     */
    List<T> save(List<T> beans) {
        DynamicObject[] rows = new DynamicObject[beans.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = toRow(beans.get(i));
        }
        SaveServiceHelper.save(rows);
        return beans;
    }

    private DynamicObject toRow(T bean) {
        DynamicObject row = BusinessDataServiceHelper.newDynamicObject(entityName);
        try {
            String id = (String) idField.get(bean);
            if (id == null || id.trim().isEmpty()) {
                idField.set(bean, row.getString("id"));
            }
            for (Field field : fields) {
                Object value = field.get(bean);
                if (value instanceof LocalDate || value instanceof LocalDateTime) {
                    value = value.toString();
                }
                row.set(column(field), value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return row;
    }

    private T toBean(DynamicObject row) {
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Field field : fields) {
                Object value = row.get(column(field));
                Class<?> t = field.getType();
                if (t == int.class) {
                    field.setInt(bean, row.getInt(column(field)));
                } else if (value == null || (t != String.class && value.toString().trim().isEmpty())) {
                    field.set(bean, null);
                } else if (t == BigDecimal.class) {
                    field.set(bean, new BigDecimal(value.toString().trim()));
                } else if (t == LocalDate.class) {
                    // Also reads a date written with a time part, such as 2024-05-01 00:00:00.
                    String text = value.toString().trim();
                    field.set(bean, LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text));
                } else if (t == LocalDateTime.class) {
                    field.set(bean, LocalDateTime.parse(value.toString().trim().replace(' ', 'T')));
                } else {
                    field.set(bean, value.toString());
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
