/*
 * Serializable bundle of one coach's detail data: lists of private and group entries, an education
 * resource holding videos and photos, a profile and a cover.
 */
package com.pelveno.fitpasscustom.model;

import java.io.Serializable;
import java.util.List;

public class CoachListDeatilModel implements Serializable {
    /**
     * Serializing this object also needs every nested type, such as EducationResourceModle, to be
     * Serializable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Getters return the stored list itself, not a copy. Each list is null until its setter runs,
     * so check for null before iterating.
     */
    private List<PrivateListModel> privateList;
    private List<TuanListModle> tuanList;
    private EducationResourceModle educationResource;
    private ProfileModel profile;
    private CoverModel cover;

    public EducationResourceModle getEducationResource() {
        return educationResource;
    }

    public void setEducationResource(EducationResourceModle educationResource) {
        this.educationResource = educationResource;
    }

    public ProfileModel getProfile() {
        return profile;
    }

    public void setProfile(ProfileModel profile) {
        this.profile = profile;
    }

    public CoverModel getCover() {
        return cover;
    }

    public void setCover(CoverModel cover) {
        this.cover = cover;
    }

    public List<PrivateListModel> getPrivateList() {
        return privateList;
    }

    public void setPrivateList(List<PrivateListModel> privateList) {
        this.privateList = privateList;
    }

    public List<TuanListModle> getTuanList() {
        return tuanList;
    }

    public void setTuanList(List<TuanListModle> tuanList) {
        this.tuanList = tuanList;
    }
}
