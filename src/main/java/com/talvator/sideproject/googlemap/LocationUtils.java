/*
 * Static helpers for location checks: the distance between two fixes, whether the Maps app package
 * is installed, and whether the network operator code starts with "46". An instance method returns
 * the last known fix.
 */
package com.talvator.sideproject.googlemap;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 位置工具类
 * 
 */
public class LocationUtils {

	/**
	 * 判断两个位置之间的距离
	 * 
	 * @param locationA
	 * @param locationB
	 * @return 相差多少米
	 */
	public static float distanceBetween(Location locationA, Location locationB) {
		float distance = 0;
		// If either argument is null the result is 0, the same value as two identical points.
		if (locationA != null && locationB != null) {
			distance = locationA.distanceTo(locationB);
		}
		return distance;

	}

	/**
	 * 判断是否安装google地图
	 * 
	 * @param context
	 */
	public static boolean isGoogleMapsInstalled(Context context) {
		boolean installed = false;
		try {
			context.getPackageManager().getApplicationInfo(
					"com.google.android.apps.maps", 0);
			// Reached only when getApplicationInfo returns normally; a missing package throws
			// NameNotFoundException and leaves the result false.
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return installed;
	}

	/**
	 * 判断网络运营商代码是否以46开头
	 */
	public static boolean isChinaNetwork(Context context) {
		String countryCodeString = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getNetworkOperator();
		Log.e("geo_debug", "countryCodeString:" + countryCodeString);
		// Logged on every call; an empty operator string gives false.
		return countryCodeString.startsWith("46");
	}

	/**
	 * 根据上次获取位置的方法获取位置， 注意该方法可能返回null，使用时要做判断
	 */
	public Location getBestLastLocation(Context context) {

		// 获取位置管理服务
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		  // 从gps获取最近的定位信息
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
       // The GPS fix is preferred and the network fix is the fallback, which can also be null.
       if(location == null)
       {
    	// 从网络获取最近的定位信息
    	   location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
       }
		  return location;

	}
}
