/*
 * Identifies one attribute of one object for one customer; two keys are equal when all three
 * strings are equal, with nulls counted as equal.
 */
package kd.ebg.note.common.model;

import java.util.Objects;

public class ObjectPropertiesKey {

    private String customID;

    private String objectID;

    private String attrKey;

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getAttrKey() {
        return attrKey;
    }

    public void setAttrKey(String attrKey) {
        this.attrKey = attrKey;
    }

    /**
     * The getClass check means an instance of a subclass is never equal to a plain key, even with
     * the same three fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ObjectPropertiesKey that = (ObjectPropertiesKey) o;
        return Objects.equals(customID, that.customID) &&
                Objects.equals(objectID, that.objectID) &&
                Objects.equals(attrKey, that.attrKey);
    }

    /**
     * The hash uses the same three fields as equals, so equal keys always hash alike; the fields
     * stay settable, so a key changed after going into a hash map or set can no longer be found
     * there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(customID, objectID, attrKey);
    }
}
