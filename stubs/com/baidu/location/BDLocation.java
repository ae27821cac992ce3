// Stand-in for the Baidu location SDK: one fix, with the place the LocationClient stand-in reports.
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final String city;

	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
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

	public String getCity() {
		return city;
	}
}
