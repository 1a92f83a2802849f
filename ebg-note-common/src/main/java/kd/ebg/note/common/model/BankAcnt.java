/*
 * Carries an account number with its accDept value; serialVersionUID is fixed, so adding fields
 * keeps earlier serialized forms readable.
 */
package kd.ebg.note.common.model;

import java.io.Serializable;

public class BankAcnt implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accNo;

    private String accDept;

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getAccDept() {
        return accDept;
    }

    public void setAccDept(String accDept) {
        this.accDept = accDept;
    }
}
