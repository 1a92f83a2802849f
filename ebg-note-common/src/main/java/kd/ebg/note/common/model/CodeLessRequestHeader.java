/*
 * Stores one header entry as three strings, a name, a value and a description, set and read
 * through plain accessors with no validation.
 */
package kd.ebg.note.common.model;

import java.io.Serializable;

public class CodeLessRequestHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Any string is accepted, including null or empty. The class does not check names for
     * duplicates or format.
     */
    private String headerName;

    private String headerValue;

    private String headerDes;

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public String getHeaderValue() {
        return headerValue;
    }

    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }

    public String getHeaderDes() {
        return headerDes;
    }

    public void setHeaderDes(String headerDes) {
        this.headerDes = headerDes;
    }
}
