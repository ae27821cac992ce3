/*
 * Mutable pair of a city name and its key, both plain strings set and read through accessors.
 */
package com.pelveno.fitpasscustom.model;

public class CityListModel {
    private String city;
    private String key;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
