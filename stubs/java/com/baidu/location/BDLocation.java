// Stand-in for Baidu location's BDLocation: one fix of the device stand-in LocationClient.
package com.baidu.location;

public class BDLocation {
	/** A fix from the network provider. */
	public static final int TypeNetWorkLocation = 161;
	/** A fix from any other provider. */
	static final int TypeOtherLocation = 61;

	double latitude;
	double longitude;
	int locType;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return locType;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
