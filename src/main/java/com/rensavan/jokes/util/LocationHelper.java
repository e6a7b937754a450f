/*
 * Owns a Baidu LocationClient and holds the latest fix reported by its LocationReceiver, which
 * writes longitude and latitude straight into the public fields and pushes address text through
 * showText to the attached TextView. Options take effect only after configureLocationClient sets
 * them on the client.
 */
package com.rensavan.jokes.util;

import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
	public LocationClient locationClient;
	/**
	 * Built during field initialisation with this, so the listener exists before the constructor
	 * registers it with the client.
	 */
	public LocationReceiver locationListener = new LocationReceiver(this);
	public Vibrator vibrator;
	public double longitude;
	public double latitude;

	public TextView textView;

	public LocationHelper(Context context) {
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(locationListener);
	}

	public LocationClient getLocationClient() {
		return locationClient;
	}

	public void setVibrator(Vibrator vibrator) {
		this.vibrator = vibrator;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	/**
	 * Does nothing until setTextView is called; exceptions from setText are printed, not thrown.
	 */
	public void showText(String text) {

		try {
			if (textView != null)
				textView.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void configureLocationClient() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // openGPS
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.disableCache(true);
		option.setPoiNumber(5);
		option.setPoiDistance(1000.0f);
		option.setPoiExtraInfo(true);
		locationClient.setLocOption(option);
	}
}
