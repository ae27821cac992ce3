/*
 * Read-only holder for one class in a list, with nested Venue and CoachInfo types that shadow the
 * bean classes of the same names. All values, even price, times and places, are strings, so any
 * parsing is left to callers. No setters exist, so instances are filled by reflection-based
 * parsing, and missing parts stay null.
 */
package com.pelveno.fitpasscustom.model;

public class ClassListModel {
    private String id;
    private String name;
    private String price;
    private String startTime;
    private String endTime;
    private String type;
    private String places;
    private String evaluation;
    private String propaganda;
    private Venue venue;
    private CoachInfo coachInfo;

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

    public String getType() {
        return type;
    }

    public String getPlaces() {
        return places;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public String getPropaganda() {
        return propaganda;
    }

    public Venue getVenue() {
        return venue;
    }

    public CoachInfo getCoachInfo() {
        return coachInfo;
    }

    /**
     * This Venue names its place field venue instead of name and has no address, unlike the bean
     * Venue.
     */
    public static class Venue {
        private String venue;
        private String city;
        private String area;
        private String lat;
        private String lng;

        public String getVenue() {
            return venue;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }

    /**
     * Carries only the coach photo.
     */
    public static class CoachInfo {
        private String photo;

        public String getPhoto() {
            return photo;
        }
    }
}
