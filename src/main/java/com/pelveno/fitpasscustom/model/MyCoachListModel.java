/*
 * Serializable record of one booked coach session. It keeps the venue id and the full venue
 * object, the time range, price, coach name and photo, order status, payment details and linked
 * ids, each behind a getter and setter.
 */
package com.pelveno.fitpasscustom.model;

import java.io.Serializable;

public class MyCoachListModel implements Serializable {
    /**
     * Kept at 1 so serialized instances survive compatible field changes. Every nested type,
     * VenuesListModel and PayInfo included, must itself be Serializable for writing to succeed.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * venueId and venueInfo are set independently, and nothing here keeps them in agreement, so
     * code that changes one must update the other.
     */
    private String venueId;
    private VenuesListModel venueInfo;
    private String startTime;
    private String endTime;
    private String price;
    private String coachName;
    private String photo;
    /**
     * The status is a raw string with no check against allowed values, so comparisons elsewhere
     * depend on the exact text.
     */
    private String orderStatus;
    private PayInfo payInfo;
    private String confirmTime;
    /**
     * payId, confirmTime and privateEducationId stay null until set, as do all the other fields,
     * so readers must handle null.
     */
    private String payId;
    private String privateEducationId;

    public String getPrivateEducationId() {
        return privateEducationId;
    }

    public void setPrivateEducationId(String privateEducationId) {
        this.privateEducationId = privateEducationId;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public VenuesListModel getVenueInfo() {
        return venueInfo;
    }

    public void setVenueInfo(VenuesListModel venueInfo) {
        this.venueInfo = venueInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
