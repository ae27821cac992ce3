/*
 * Serializable holder for a single name string, readable only through its getter.
 */
package com.pelveno.fitpasscustom.model;

import java.io.Serializable;

public class SpecialityModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;

    public String getName() {
        return name;
    }
}
