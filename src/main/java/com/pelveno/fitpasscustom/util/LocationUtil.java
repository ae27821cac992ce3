/*
 * Wraps a single location client bound to the given context. The listener passed to the
 * constructor receives results once startLocation is called, until stopLocation is called. The
 * three getters only turn a result the listener already has into text.
 */
package com.pelveno.fitpasscustom.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位的简单封装：startLocation 开始定位，结果交给构造时给的监听器。
 */
public class LocationUtil {
	private LocationClient client;

	public LocationUtil(Context context, BDLocationListener listener) {
		client = new LocationClient(context);
		client.registerLocationListener(listener);
	}

	public void startLocation() {
		client.start();
	}

	public void stopLocation() {
		client.stop();
	}

	/** "经度,纬度" */
	public String getLaAndLo(BDLocation location) {
		return location.getLongitude() + "," + location.getLatitude();
	}

	/** 城市选取页用它作当前所在城市 */
	public String getProvince(BDLocation location) {
		return location.getCity();
	}

	public String getCityInfo(BDLocation location) {
		return location.getCity();
	}
}
