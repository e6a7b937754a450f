/*
 * Listener registered by LocationHelper that copies each reported coordinate into the helper and
 * shows the address text in its view.
 */
package com.rensavan.jokes.util;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationReceiver implements BDLocationListener {
	final LocationHelper locationHelper;

	public LocationReceiver(LocationHelper helper) {
		locationHelper = helper;
	}

	/**
	 * Every non-null fix updates the coordinates whatever its type, and showText runs each time,
	 * so for a non-network fix the view is set to empty text.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null)
			return;
		StringBuffer sb = new StringBuffer(256);

		locationHelper.longitude = location.getLongitude();
		locationHelper.latitude = location.getLatitude();

		// The address is shown only for network fixes.
		if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append(location.getAddrStr());
		}

		Log.i("LocUtil", sb.toString());

		locationHelper.showText(sb.toString());
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
