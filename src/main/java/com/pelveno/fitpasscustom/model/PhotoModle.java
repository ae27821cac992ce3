/*
 * Serializable holder for a single photo url, settable and readable; the url is its only field.
 */
package com.pelveno.fitpasscustom.model;

import java.io.Serializable;

public class PhotoModle implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
