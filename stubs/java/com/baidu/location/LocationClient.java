// Stand-in for the Baidu location SDK (not served here): fixes come from the device's own
// LocationManager and Geocoder.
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

/** While started, hands its listeners the device's last known position every scan span. */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable tick = new Runnable() {
		public void run() {
			if (!started) {
				return;
			}
			BDLocation fix = readFix();
			if (fix != null) {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(fix);
				}
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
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
			handler.post(tick);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(tick);
	}

	/**
	 * option.coorType is never read here, so positions come back in the device's own coordinates;
	 * in the Baidu SDK, setCoorType chooses the coordinate system of the returned position.
	 */
	private BDLocation readFix() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			location = manager.getLastKnownLocation(option.openGps ? LocationManager.GPS_PROVIDER
					: LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			return null;
		}
		if (location == null) {
			return null;
		}
		String address = null;
		try {
			List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
				address = found.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			// no address for this fix
		}
		return new BDLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(), address);
	}
}
