/*
 * Holds only an EBHeader, which stays null until setHeader stores one.
 */
package kd.ebg.note.common.entity;

public class EBRequest {

    private EBHeader header;

    public EBHeader getHeader() {
        return header;
    }

    public void setHeader(EBHeader header) {
        this.header = header;
    }
}
