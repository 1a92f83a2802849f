/*
 * Pairs an ObjectPropertiesKey with a single string value, so one attribute of one object for one
 * customer is held together.
 */
package kd.ebg.note.common.model;

public class ObjectProperties {

    private ObjectPropertiesKey key;

    private String attrValue;

    public ObjectPropertiesKey getKey() {
        return key;
    }

    public void setKey(ObjectPropertiesKey key) {
        this.key = key;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }
}
