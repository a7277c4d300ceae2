package com.talvator.sideproject.util.common;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.talvator.sideproject.app.AppHelper;

/**
 * Keeps AppHelper.location up to date from the device's location providers while started.
 */
public class ActivityHelper implements LocationListener {
	public boolean started = false;
	public boolean isLocating = false;

	private final Context context;
	private final LocationManager locationManager;

	public ActivityHelper(Activity activity, Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public void start() {
		started = true;
		startLocation();
	}

	public void stop() {
		started = false;
		stopLocation();
	}

	/**
	 * Takes the last known fix at once, then listens on every enabled provider until a new fix
	 * arrives.
	 */
	public void startLocation() {
		if (locationManager == null) {
			return;
		}
		isLocating = true;
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null) {
					setLocation(last);
				}
				locationManager.requestLocationUpdates(provider, 2000, 10, this,
						Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			isLocating = false;
			e.printStackTrace();
		}
	}

	public void stopLocation() {
		isLocating = false;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	private void setLocation(Location location) {
		AMapLocation fix = new AMapLocation(location.getProvider());
		fix.set(location);
		// A device fix has no address: empty text, not "nullnull", when the screens join them.
		fix.setCity("");
		fix.setDistrict("");
		AppHelper.location = fix;
	}

	@Override
	public void onLocationChanged(Location location) {
		setLocation(location);
		isLocating = false;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
