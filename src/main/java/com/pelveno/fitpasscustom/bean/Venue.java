/*
 * Serializable venue record with name, address, coordinates, area and city, each set and read
 * through its own accessor pair. Latitude and longitude are kept as strings, so any map code would
 * have to parse them, and an empty or malformed value fails there rather than here.
 */
package com.pelveno.fitpasscustom.bean;

import java.io.Serializable;

/**
 * Serializable because TuanListModle holds one and travels in a Bundle.
 */
public class Venue implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;   //场馆名字
	private String address;//场馆地址
	private String lat;
	private String lng;
	private String area;
	private String city;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
}
