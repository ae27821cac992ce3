// Stand-in for the Baidu map SDK: a marker kept by its BaiduMap at the position it was added with.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final BaiduMap map;
	private final LatLng position;
	private String title;

	Marker(BaiduMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void remove() {
		map.getMarkers().remove(this);
	}
}
