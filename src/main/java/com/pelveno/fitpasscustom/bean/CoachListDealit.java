/*
 * Holds the details for one coach: a profile, a cover, a list of private lessons and a list of
 * group classes. Each field is read and written only through its plain getter and setter, and
 * toString prints all four fields, with each list printed through its own toString.
 */
package com.pelveno.fitpasscustom.bean;

import java.util.List;

import com.pelveno.fitpasscustom.model.CoverModel;
import com.pelveno.fitpasscustom.model.PrivateListModel;
import com.pelveno.fitpasscustom.model.ProfileModel;
import com.pelveno.fitpasscustom.model.TuanListModle;

public class CoachListDealit {

	private ProfileModel profile;
	private CoverModel cover;
	/**
	 * Both lists are stored as given rather than copied, so changes the caller makes to them show
	 * through the getters.
	 */
	private List<PrivateListModel> privateList;
	private List<TuanListModle> tuanList;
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
	@Override
	public String toString() {
		return "CoachListDealit [profile=" + profile + ", cover=" + cover
				+ ", privateList=" + privateList + ", tuanList=" + tuanList
				+ "]";
	}
	
}
