// Stand-in for Baidu location's LocationClientOption: the LocationClient stand-in uses openGps
// (whether the GPS provider is asked) and addrType ("all" adds an address); the rest do nothing.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/**
	 * The coordinate system is ignored: fixes keep Android's coordinates, whereas Baidu converts
	 * them to the named system.
	 */
	public void setCoorType(String coorType) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiNumber(int number) {
	}

	public void setPoiDistance(float distance) {
	}

	public void setPoiExtraInfo(boolean extraInfo) {
	}
}
