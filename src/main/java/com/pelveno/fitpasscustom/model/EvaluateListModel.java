/*
 * Serializable record of one evaluation: text, author name and photo, score, time and attached
 * photo URLs, each set through its own setter. The score and time are unchecked strings. The photo
 * list must be a serializable List implementation for writing the record to succeed.
 */
package com.pelveno.fitpasscustom.model;

import java.io.Serializable;
import java.util.List;

public class EvaluateListModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private String name;
    private String evaluation;
    private String photo;
    private String time;
    private List<String> photoList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }
}
