/*
 * Data holder for one entry in a member's class list, joining the class's own fields with nested
 * evaluation, venue, coach and order objects. Every field is written through its own setter, one
 * at a time. A field the filler skips keeps its Java default: null for references, and 0 for the
 * times and the price.
 */
package com.pelveno.fitpasscustom.bean;

import com.pelveno.fitpasscustom.model.EvaluateListModel;

/**
 * One row of the member's class list, filled by hand from the JSON.
 */
public class MyClassList {
	private String tuanId;   //团课ID
	/**
	 * Start and end are plain longs; nothing here checks that the end comes after the start or
	 * what unit they use.
	 */
	private long startTime;
	private long endTime;
	private double price;
	private String name;
	private String photo;
	private String payId;
	private String type;
	/**
	 * Star and isEvaluate are kept as the strings given, not parsed into numbers or booleans, so
	 * comparisons on them are text comparisons.
	 */
	private String star;
	private String isEvaluate;
	/**
	 * The member's evaluation of this class; stays null until setEvaluateList is called, so
	 * readers must expect null for classes not yet evaluated.
	 */
	private EvaluateListModel evaluateList;
	private Venue venue;
	private CoachInfo coachinfo;
	private OrderInfo orderinfo;
	public String getTuanId() {
		return tuanId;
	}
	public void setTuanId(String tuanId) {
		this.tuanId = tuanId;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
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
	public void setPayId(String payId) {
		this.payId = payId;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getIsEvaluate() {
		return isEvaluate;
	}
	public void setIsEvaluate(String isEvaluate) {
		this.isEvaluate = isEvaluate;
	}
	public EvaluateListModel getEvaluateList() {
		return evaluateList;
	}
	public void setEvaluateList(EvaluateListModel evaluateList) {
		this.evaluateList = evaluateList;
	}
	public Venue getVenue() {
		return venue;
	}
	public void setVenue(Venue venue) {
		this.venue = venue;
	}
	public CoachInfo getCoachinfo() {
		return coachinfo;
	}
	public void setCoachinfo(CoachInfo coachinfo) {
		this.coachinfo = coachinfo;
	}
	public OrderInfo getOrderinfo() {
		return orderinfo;
	}
	public void setOrderinfo(OrderInfo orderinfo) {
		this.orderinfo = orderinfo;
	}
}
