/*
 * Read-only holder for one comment: author name and photo, score, time and text as strings, plus a
 * list of attached photo URLs that stays null if never filled.
 */
package com.pelveno.fitpasscustom.model;

import java.util.List;

public class CommentModle {
    private String name;
    private String photo;
    private String evaluation;
    private String time;
    private String content;
    private List<String> photoList;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPhotoList() {
        return photoList;
    }
}
