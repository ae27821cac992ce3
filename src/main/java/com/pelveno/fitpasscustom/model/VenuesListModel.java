/*
 * Serializable record of a venue: id, name, address and coordinates, all as Strings with getters
 * only.
 */
package com.pelveno.fitpasscustom.model;

import java.io.Serializable;

public class VenuesListModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String address;
    /**
     * lat and lng are text, so parse them with Double.parseDouble before doing any distance or map
     * math.
     */
    private String lat;
    private String lng;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
