/*
 * Read-only record of one event: its name, cover image and web page url, all plain strings.
 */
package com.pelveno.fitpasscustom.model;

public class EventModel {
    private String name;
    private String cover;
    private String url;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }
}
