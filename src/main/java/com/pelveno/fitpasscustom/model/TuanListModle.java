/*
 * Serializable record of one group class listing: id, name, price, start and end time, two user
 * counts and promotional text as Strings, plus a nested Venue object.
 */
package com.pelveno.fitpasscustom.model;

import com.pelveno.fitpasscustom.bean.Venue;

import java.io.Serializable;

public class TuanListModle implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String price;
    private String startTime;
    private String endTime;
    /**
     * The two counts are numeric text, so parse both before comparing or subtracting them; for
     * example, "20" and "12" leave 8.
     */
    private String totalUserNum;
    private String yuyueUserNum;
    private String propaganda;
    /**
     * Venue is written along with this object, so when it is set it must be Serializable or
     * writing fails with NotSerializableException.
     */
    private Venue venue;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTotalUserNum() {
        return totalUserNum;
    }

    public String getYuyueUserNum() {
        return yuyueUserNum;
    }

    public String getPropaganda() {
        return propaganda;
    }

    public Venue getVenue() {
        return venue;
    }
}
