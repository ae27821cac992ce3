/*
 * Serializable, read-only profile of a coach: name, photo, age, price and IM account as strings,
 * plus lists of specialities and venues. SpecialityModel and VenuesListModel elements must be
 * Serializable too for a filled instance to be written.
 */
package com.pelveno.fitpasscustom.model;

import java.io.Serializable;
import java.util.List;

public class CoverModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String photo;
    private String age;
    private String price;
    private String imAccount;
    private List<SpecialityModel> speciality;
    private List<VenuesListModel> venuesList;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAge() {
        return age;
    }

    public String getPrice() {
        return price;
    }

    public String getImAccount() {
        return imAccount;
    }

    public List<SpecialityModel> getSpeciality() {
        return speciality;
    }

    public List<VenuesListModel> getVenuesList() {
        return venuesList;
    }
}
