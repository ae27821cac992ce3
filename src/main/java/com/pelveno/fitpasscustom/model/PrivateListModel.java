/*
 * Serializable list-row record holding a start time, status, photo and id as Strings, with getters
 * only, so values arrive by reflection or deserialization.
 */
package com.pelveno.fitpasscustom.model;

import java.io.Serializable;

public class PrivateListModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String startTime;
    private String status;
    private String photo;
    private String privateEducationId;

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPrivateEducationId() {
        return privateEducationId;
    }
}
