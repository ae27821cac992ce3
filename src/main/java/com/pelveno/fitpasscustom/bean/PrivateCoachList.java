/*
 * Read-only view of one private coach in a search list, with price, distance and star kept as
 * strings. No field has a setter, so only reflection-based code, such as a JSON parser or Java
 * deserialization, can fill it.
 */
package com.pelveno.fitpasscustom.bean;

import java.io.Serializable;
import java.util.List;

import com.pelveno.fitpasscustom.model.VenuesListModel;

/**
 * Serializable: the list is handed to MapAty in an Intent.
 */
public class PrivateCoachList implements Serializable {
	/**
	 * Fixed version id for Java serialization; the Speciality and VenuesListModel elements must
	 * also be Serializable for a filled list to be written.
	 */
	private static final long serialVersionUID = 1L;
	private String coachId; //教练ID
	private String name;    //教练名字
	private String photo;   //教练头像
	private String price;   //一口价
	private String distance;//距离(KM)
	private String star;    //星级
	private List<Speciality> speciality;  //擅长项目
	private List<VenuesListModel> venue;  //场馆列表
	public String getCoachId() {
		return coachId;
	}
	public String getName() {
		return name;
	}
	public String getPhoto() {
		return photo;
	}
	public String getPrice() {
		return price;
	}
	public String getDistance() {
		return distance;
	}
	public String getStar() {
		return star;
	}
	public List<Speciality> getSpeciality() {
		return speciality;
	}
	public List<VenuesListModel> getVenue() {
		return venue;
	}
}
