/*
 * Serializable holder for a cancelled order's details. It pairs an order string and a creation
 * time with nested coach and venue objects, the session start and end times and a price, each
 * reached through a plain getter and setter.
 */
package com.pelveno.fitpasscustom.model;

import java.io.Serializable;

public class CancleOrderModel implements Serializable {
    /**
     * Fixed at 1 so serialized copies still read back after fields change, as long as the changes
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String orderString;

    private String createTime;

    private CancleCoachInfoModel coachInfo;

    private String startTime;

    private String endTime;

    private VenuesListModel venueInfo;

    /**
     * The price and the times are kept as strings with no parsing or range check, so callers must
     * convert them themselves.
     */
    private String price;

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public CancleCoachInfoModel getCoachInfo() {
        return coachInfo;
    }

    public void setCoachInfo(CancleCoachInfoModel coachInfo) {
        this.coachInfo = coachInfo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public VenuesListModel getVenueInfo() {
        return venueInfo;
    }

    public void setVenueInfo(VenuesListModel venueInfo) {
        this.venueInfo = venueInfo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
