/*
 * Read-only, serializable record of one order: price, status, time span, venue, creation time,
 * booked user info, star and state. Every field is a String with a getter and no setter, and there
 * is no constructor, so values can only arrive through reflection or deserialization.
 */
package com.pelveno.fitpasscustom.model;

import java.io.Serializable;

public class PrivateEducationModel implements Serializable {
    /**
     * A fixed id lets serialized copies read back after compatible field changes; change it when a
     * change breaks compatibility.
     */
    private static final long serialVersionUID = 1L;
    private String orderId;
    private String orderString;
    private String price;
    private String privateEducationStatus;
    /**
     * startTime and endTime are text, so parse them to a long before passing them to the time
     * helpers in TimeUtils or Utils.
     */
    private String startTime;
    private String endTime;
    private String venue;
    private String createTime;
    private String appointmentUserInfo;
    private String star;
    private String state;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderString() {
        return orderString;
    }

    public String getPrice() {
        return price;
    }

    public String getPrivateEducationStatus() {
        return privateEducationStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getVenue() {
        return venue;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAppointmentUserInfo() {
        return appointmentUserInfo;
    }

    public String getStar() {
        return star;
    }

    public String getState() {
        return state;
    }
}
