/*
 * Data holder for the detail view of one group class, gathering the class text, seat counts, times
 * and price, the viewer's order state, and nested coach and venue beans. All fields are written
 * through setters, one by one. A field that is never set keeps its Java default, so counts and
 * times read 0 and strings read null.
 */
package com.pelveno.fitpasscustom.bean;

import java.util.List;

/**
 * One group class's details, filled by hand from the JSON; id and club name come from the intent.
 */
public class TuanClassDetails {
	private String id;
	private String clubName;
	private String tuanClassName;
	private String propaganda;
	/**
	 * totalUserNum and yuyueUserNum are independent ints. Nothing here keeps the booked count at
	 * or below the total, so free seats computed as total minus booked, e.g. 20 - 15 = 5, come out
	 * negative if more bookings than places are set.
	 */
	private int totalUserNum; //总名额
	private int yuyueUserNum; //已预约人数
	/**
	 * Photo URLs of members who booked; the list is null, not empty, when never set.
	 */
	private List<String> photo;//已预约用户头像
	/**
	 * evaluation and evaluate are separate ints with separate setters; only evaluation can be read
	 * back.
	 */
	private int evaluation;
	private int evaluate;
	private long startTime;
	private long endTime;
	private String content;
	private String note;
	private double price;
	private String shareUrl;
	/**
	 * hadBuy, orderString and payId are kept as plain strings and only stored; nothing here
	 * interprets them.
	 */
	private String hadBuy;
	private String orderId;
	private String orderString;
	private String orderCreateTime;
	private String payId;
	private CoachInfo coachinfo;
	private Venue venue;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getClubName() {
		return clubName;
	}
	public void setClubName(String clubName) {
		this.clubName = clubName;
	}
	public String getTuanClassName() {
		return tuanClassName;
	}
	public void setTuanClassName(String tuanClassName) {
		this.tuanClassName = tuanClassName;
	}
	public String getPropaganda() {
		return propaganda;
	}
	public void setPropaganda(String propaganda) {
		this.propaganda = propaganda;
	}
	public int getTotalUserNum() {
		return totalUserNum;
	}
	public void setTotalUserNum(int totalUserNum) {
		this.totalUserNum = totalUserNum;
	}
	public int getYuyueUserNum() {
		return yuyueUserNum;
	}
	public void setYuyueUserNum(int yuyueUserNum) {
		this.yuyueUserNum = yuyueUserNum;
	}
	public List<String> getPhoto() {
		return photo;
	}
	public void setPhoto(List<String> photo) {
		this.photo = photo;
	}
	public int getEvaluation() {
		return evaluation;
	}
	public void setEvaluation(int evaluation) {
		this.evaluation = evaluation;
	}
	public void setEvaluate(int evaluate) {
		this.evaluate = evaluate;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getHadBuy() {
		return hadBuy;
	}
	public void setHadBuy(String hadBuy) {
		this.hadBuy = hadBuy;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderString() {
		return orderString;
	}
	public void setOrderString(String orderString) {
		this.orderString = orderString;
	}
	public void setOrderCreateTime(String orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}
	public String getPayId() {
		return payId;
	}
	public void setPayId(String payId) {
		this.payId = payId;
	}
	public CoachInfo getCoachinfo() {
		return coachinfo;
	}
	public void setCoachinfo(CoachInfo coachinfo) {
		this.coachinfo = coachinfo;
	}
	public Venue getVenue() {
		return venue;
	}
	public void setVenue(Venue venue) {
		this.venue = venue;
	}
}
