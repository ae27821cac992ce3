/*
 * Read-only holder for one of the member's private-coach bookings. It keeps the creation time,
 * state, start and end times, order string, star score and evaluation flag as strings, plus nested
 * evaluation, coach and venue objects. With no setters, it is filled only by reflection-based
 * parsing, and any missing part stays null.
 */
package com.pelveno.fitpasscustom.model;

public class MyCoachListDetailsModel {
    private String createTime;
    /**
     * State is free text; nothing here limits it to known values.
     */
    private String state;
    private String startTime;
    private String endTime;
    private String orderString;
    private String star;
    private String isEvaluate;
    private EvaluateListModel evaluateList;
    private CoachInfo coachInfo;
    private VenuesListModel venue;

    public String getCreateTime() {
        return createTime;
    }

    public String getState() {
        return state;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOrderString() {
        return orderString;
    }

    public String getStar() {
        return star;
    }

    public String getIsEvaluate() {
        return isEvaluate;
    }

    public EvaluateListModel getEvaluateList() {
        return evaluateList;
    }

    public CoachInfo getCoachInfo() {
        return coachInfo;
    }

    public VenuesListModel getVenue() {
        return venue;
    }

    /**
     * Its own CoachInfo, separate from the bean of that name, which also carries price and IM
     * account as strings.
     */
    public static class CoachInfo {
        private String id;
        private String name;
        private String photo;
        private String price;
        private String imAccount;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPrice() {
            return price;
        }

        public String getImAccount() {
            return imAccount;
        }
    }
}
