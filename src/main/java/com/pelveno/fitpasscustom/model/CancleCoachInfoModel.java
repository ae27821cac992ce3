/*
 * Read-only serializable pair of a coach id and an IM account; with no setters, only reflection or
 * deserialization fills it.
 */
package com.pelveno.fitpasscustom.model;

import java.io.Serializable;

public class CancleCoachInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String coachId;
    private String imAccount;

    public String getCoachId() {
        return coachId;
    }

    public String getImAccount() {
        return imAccount;
    }
}
