// Stand-in for Baidu location's LocationClient: a device that answers from Android's
// LocationManager. start() (the first time) and requestLocation() (once started) look up the
// newest last known location of the providers (GPS only when the option opens it), add an address
// from Geocoder when the option's addrType is "all" (the coordinates when Geocoder has none), and
// tell each listener on the main thread. With no fix nothing is told.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			locate();
		}
	}

	/**
	 * Baidu's requestLocation returns a status code, such as not started or requested too often;
	 * this one returns nothing.
	 */
	public void requestLocation() {
		if (started) {
			locate();
		}
	}

	private void locate() {
		final LocationClientOption opt = option;
		new Thread() {
			@Override
			public void run() {
				final BDLocation location = find(opt);
				if (location == null) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						for (BDLocationListener listener : listeners) {
							listener.onReceiveLocation(location);
						}
					}
				});
			}
		}.start();
	}

	private BDLocation find(LocationClientOption opt) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getAllProviders()) {
			if (LocationManager.GPS_PROVIDER.equals(provider) && !opt.openGps) {
				continue;
			}
			try {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (SecurityException e) {
				// no permission for this provider: it gives no fix
			}
		}
		if (best == null) {
			return null;
		}
		BDLocation location = new BDLocation();
		location.latitude = best.getLatitude();
		location.longitude = best.getLongitude();
		location.locType = LocationManager.NETWORK_PROVIDER.equals(best.getProvider())
				? BDLocation.TypeNetWorkLocation : BDLocation.TypeOtherLocation;
		if ("all".equals(opt.addrType)) {
			location.addrStr = String.format(Locale.US, "%.5f,%.5f", location.latitude, location.longitude);
			try {
				List<Address> found = new Geocoder(context).getFromLocation(location.latitude, location.longitude, 1);
				if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
					location.addrStr = found.get(0).getAddressLine(0);
				}
			} catch (Exception e) {
				// no address service: the coordinates stand
			}
		}
		return location;
	}
}
