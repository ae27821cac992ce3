/*
 * Serializable record of profile text sections (stat, introduction, education, certificate and
 * honorary), each a String read through a getter. With no setters or constructor, values arrive
 * only by reflection or deserialization.
 */
package com.pelveno.fitpasscustom.model;

import java.io.Serializable;

public class ProfileModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String stat;
    private String introduction;
    private String education;
    private String certificate;
    private String honorary;

    public String getStat() {
        return stat;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getEducation() {
        return education;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getHonorary() {
        return honorary;
    }
}
