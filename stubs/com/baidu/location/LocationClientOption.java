// Stand-in for the Baidu location SDK: how a LocationClient locates; only the scan span changes
// what the stand-in does.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/** At 1000 ms or more a started client repeats its fix at this span; below, it locates once. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
