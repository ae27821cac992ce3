// Stand-in for the Baidu location SDK: one fix, with the place the LocationClient stand-in reports.
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final String province, city, addrStr;

	BDLocation(double latitude, double longitude, String province, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The fix's accuracy radius in metres: the set position is exact. */
	public float getRadius() {
		return 0f;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
