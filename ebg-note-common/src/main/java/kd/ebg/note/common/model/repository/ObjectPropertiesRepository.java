/*
 * Reads customer object properties from the ebg_object_properties entity through
 * QueryServiceHelper and turns each row into an ObjectProperties that holds a rebuilt
 * ObjectPropertiesKey and its value. findById and existsById share one filter, built by byKey on
 * all three key columns. findByCustomID filters on the customer column alone. Every row read goes
 * through toObjectProperties, so FIELDS must keep naming each column it reads.
 */
package kd.ebg.note.common.model.repository;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.note.common.model.ObjectProperties;
import kd.ebg.note.common.model.ObjectPropertiesKey;

import org.springframework.stereotype.Component;

/**
 * Properties a customer set on an object, one value per customer, object and attribute key.
 */
@Component
public class ObjectPropertiesRepository {

    private static final String ENTITY_NAME = "ebg_object_properties";

    /**
     * Lists the four columns that toObjectProperties reads back from each row.
     */
    private static final String FIELDS = "custom_id, object_id, attr_key, attr_value";

    /**
     * Null when no row has this key.
     */
    public ObjectProperties findById(ObjectPropertiesKey key) {
        // The filter covers the whole key, so at most one matching row is looked for; a miss gives
        // null here instead of a mapped object.
        DynamicObject row = QueryServiceHelper.queryOne(ENTITY_NAME, FIELDS, byKey(key));
        return row == null ? null : toObjectProperties(row);
    }

    public boolean existsById(ObjectPropertiesKey key) {
        return QueryServiceHelper.exists(ENTITY_NAME, byKey(key));
    }

    /**
     * Returns an empty list, not null, when the customer has no rows.
     */
    public List<ObjectProperties> findByCustomID(String customID) {
        List<ObjectProperties> result = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query(ENTITY_NAME, FIELDS,
                new QFilter[]{new QFilter("custom_id", "=", customID)})) {
            result.add(toObjectProperties(row));
        }
        return result;
    }

    /**
     * The placeholders bind in order: customer id, then object id, then attribute key, matching
     * the getters passed after the text.
     */
    private QFilter[] byKey(ObjectPropertiesKey key) {
        return new QFilter[]{QFilter.of("custom_id = ? and object_id = ? and attr_key = ?",
                key.getCustomID(), key.getObjectID(), key.getAttrKey())};
    }

    /**
     * Builds a new key and value object for each row, so the objects returned share no state with
     * one another.
     */
    private ObjectProperties toObjectProperties(DynamicObject row) {
        ObjectPropertiesKey key = new ObjectPropertiesKey();
        key.setCustomID(row.getString("custom_id"));
        key.setObjectID(row.getString("object_id"));
        key.setAttrKey(row.getString("attr_key"));
        ObjectProperties objectProperties = new ObjectProperties();
        objectProperties.setKey(key);
        objectProperties.setAttrValue(row.getString("attr_value"));
        return objectProperties;
    }
}
