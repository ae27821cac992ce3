/*
 * Serializable pair of video and photo lists. No serialVersionUID is declared, so Java derives one
 * from the class shape, and field changes stop older serialized copies from reading back.
 */
package com.pelveno.fitpasscustom.model;

import java.io.Serializable;
import java.util.List;

public class EducationResourceModle implements Serializable {
    private List<VideoModle> video;
    private List<PhotoModle> photo;

    public List<VideoModle> getVideo() {
        return video;
    }

    public void setVideo(List<VideoModle> video) {
        this.video = video;
    }

    public List<PhotoModle> getPhoto() {
        return photo;
    }

    public void setPhoto(List<PhotoModle> photo) {
        this.photo = photo;
    }
}
