/*
 * Opens a map screen for a NearbyUser's location. Outside mainland China's network it prefers
 * GoogleMaps2 when Google Maps is installed. Otherwise, or when Maps is missing, it falls back to
 * HelpDetailMapActivity. startMapActivity passes px as latitude, py as longitude and location as
 * the name.
 */
package com.talvator.sideproject.ui.map;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.talvator.sideproject.googlemap.GoogleMaps2;
import com.talvator.sideproject.googlemap.LocationUtils;
import com.talvator.sideproject.model.NearbyUser;
import com.talvator.sideproject.ui.help.HelpDetailMapActivity;

/**
 * 地图工具类（专门用来启动地图页面）
 * 
 */
public class MapLauncher {

	/**
	 * 地图启动函数
	 */
	public static void openMapForLocation(Context context, NearbyUser helpInfo) {
		if (helpInfo == null) {
			Toast.makeText(context, "帮助信息为空！", Toast.LENGTH_LONG).show();
			return;
		}
		boolean isInChinaMainLand = LocationUtils.isChinaNetwork(context);//是否在中国大陆
		Log.e("maplog", "isInChinaMainLand:" + isInChinaMainLand);
		if (!isInChinaMainLand) {
			// 创造海外的谷歌地图
			if (LocationUtils.isGoogleMapsInstalled(context)) {
				startMapActivity(context, helpInfo, GoogleMaps2.class);
				return;
			} else {
				// After this toast, control falls through to the default map page.
				Toast.makeText(context, "对不起,您的手机没有安装谷歌地图", Toast.LENGTH_LONG).show();
			}
		}
		// 国内或未安装谷歌地图时使用默认地图页面
		startMapActivity(context, helpInfo, HelpDetailMapActivity.class);
	}

	public static void startMapActivity(Context context, NearbyUser info, Class activityClass) {
		Intent intent = new Intent(context, activityClass);
		// NEW_TASK lets callers pass a context that is not an Activity, such as the application
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// If px or py cannot be parsed as a number, parseDouble throws before any activity starts.
		double longitude = Double.parseDouble(info.py);

		intent.putExtra("Latitude", Double.parseDouble(info.px));
		intent.putExtra("Longitude", longitude);
		intent.putExtra("name", info.location);
		context.startActivity(intent);
	}
}
