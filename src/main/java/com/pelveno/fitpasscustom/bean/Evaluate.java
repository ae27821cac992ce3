/*
 * Holds one rating: the ID of the coach or class being rated, the text, the time, the rating level
 * and the rating user's name, photo list and photo. Time is a long and the rating an int, so any
 * parsing from text happens before the setters are called.
 */
package com.pelveno.fitpasscustom.bean;

public class Evaluate {
	private String CoachID;//私教 或 团课的ID
	private String Content;//评价内容
	private long Time;     //评价时间
	private int Evaluation;//评价等级
	private String PhotoList;//评价用户的照片地址
	private String Name;    //评价用户的名字
	private String Photo;
	public String getCoachID() {
		return CoachID;
	}
	public void setCoachID(String coachID) {
		CoachID = coachID;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public long getTime() {
		return Time;
	}
	public void setTime(long time) {
		Time = time;
	}
	public int getEvaluation() {
		return Evaluation;
	}
	public void setEvaluation(int evaluation) {
		Evaluation = evaluation;
	}
	public String getPhotoList() {
		return PhotoList;
	}
	public void setPhotoList(String photoList) {
		PhotoList = photoList;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	/**
	 * toString prints Photo under the label Phone.
	 */
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	@Override
	public String toString() {
		// CoachID is left out of this string.
		return "Evaluate [Content=" + Content + ", Time=" + Time
				+ ", Evaluation=" + Evaluation + ", PhotoList=" + PhotoList
				+ ", Name=" + Name + ", Phone=" + Photo + "]";
	}
	
}
