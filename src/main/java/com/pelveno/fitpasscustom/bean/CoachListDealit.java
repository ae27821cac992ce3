package com.pelveno.fitpasscustom.bean;

import java.util.List;

/**
 * Holds a coach's profile and cover, plus Private and Tuan lists. The lists are stored by
 * reference and stay null until set.
 */
public class CoachListDealit {

	private Profile profile;
	private Cover cover;
	private List<Private> privateList;
	private List<Tuan> tuanList;
	public Profile getProfile() {
		return profile;
	}
	public void setProfile(Profile profile) {
		this.profile = profile;
	}
	public Cover getCover() {
		return cover;
	}
	public void setCover(Cover cover) {
		this.cover = cover;
	}
	public List<Private> getPrivateList() {
		return privateList;
	}
	public void setPrivateList(List<Private> privateList) {
		this.privateList = privateList;
	}
	public List<Tuan> getTuanList() {
		return tuanList;
	}
	public void setTuanList(List<Tuan> tuanList) {
		this.tuanList = tuanList;
	}
	@Override
	public String toString() {
		return "CoachListDealit [profile=" + profile + ", cover=" + cover
				+ ", privateList=" + privateList + ", tuanList=" + tuanList
				+ "]";
	}
	
}
