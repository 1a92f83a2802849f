/*
 * Holds one condition clause as plain strings: the ebgParam source, field type and param, a
 * filterCompare string, a value and a filterLink string. Nothing here parses or evaluates them.
 */
package kd.ebg.note.common.model;

import java.io.Serializable;

public class JudgingConditionBody implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ebgParamSource;

    private String ebgFieldType;

    private String ebgParam;

    /**
     * filterCompare and filterLink are free text here. Whatever comparison or joining they stand
     * for is applied by other code, and any value, including null, is accepted.
     */
    private String filterCompare;

    /**
     * value is a String whatever ebgFieldType says, so any conversion to another type happens
     * outside this class.
     */
    private String value;

    private String filterLink;

    public String getEbgParamSource() {
        return ebgParamSource;
    }

    public void setEbgParamSource(String ebgParamSource) {
        this.ebgParamSource = ebgParamSource;
    }

    public String getEbgFieldType() {
        return ebgFieldType;
    }

    public void setEbgFieldType(String ebgFieldType) {
        this.ebgFieldType = ebgFieldType;
    }

    public String getEbgParam() {
        return ebgParam;
    }

    public void setEbgParam(String ebgParam) {
        this.ebgParam = ebgParam;
    }

    public String getFilterCompare() {
        return filterCompare;
    }

    public void setFilterCompare(String filterCompare) {
        this.filterCompare = filterCompare;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFilterLink() {
        return filterLink;
    }

    public void setFilterLink(String filterLink) {
        this.filterLink = filterLink;
    }
}
