/*
 * Serializable holder for one url string, exposed only through its getter.
 */
package com.pelveno.fitpasscustom.model;

import java.io.Serializable;

public class VideoModle implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;

    public String getUrl() {
        return url;
    }
}
