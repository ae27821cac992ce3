/*
 * Plain holder for a coach's id, name and photo; MyClassList and TuanClassDetails each hold one.
 */
package com.pelveno.fitpasscustom.bean;

public class CoachInfo {
	private String coachId;//教练ID
	private String name;   //教练名字
	private String photo;  //教练头像
	public String getCoachId() {
		return coachId;
	}
	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
