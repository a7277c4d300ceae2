/*
 * Builds the client identification sent with requests: a system string of platform, screen size,
 * API level and app version, plus a device id. Each piece is computed once and kept in a static
 * field for the rest of the process, and getAgentParams joins them into one query fragment. The
 * device id is the first non-empty one of the telephony id, ANDROID_ID, a saved preference, or a
 * newly generated value that is then saved.
 */
package com.talvator.sideproject.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.ui.base.BaseApplication;

import java.util.Random;

public class DeviceInfo {
	private static String deviceId;
	private static String agentParams;
	private static String systemInfo;
	private static String appVersion;
	
	/**
	 * Evaluated when the class first loads, so BaseApplication must already have an instance; the
	 * later null checks fetch the context again if it was null.
	 */
	private static Context appContext = BaseApplication.getInstance().getApplicationContext();
	
	
	public static String getAgentParams() {
		
		if(agentParams != null){
			return agentParams;
		}
		
		StringBuilder sb = new StringBuilder();
		// Starts with '&' so it can be appended to an existing query string, e.g.
		// "&agent=android,720*1280,<api>,<version>&channel=1&mid=<id>".
		sb.append("&agent=");
		sb.append(getSystemInfo());
		sb.append("&channel=1");
		sb.append("&mid=");
		sb.append(getDeviceId()); 
		agentParams = sb.toString();
		return agentParams;
	}
	
	public static String getChannelId(){
		return "1";
	}
	
	public static String getMid(){
		return getDeviceId();
	}
	
	public static String getSystemInfo() {
		
		if(systemInfo != null){
			return systemInfo; 
		}
		
		if(appContext==null)
			appContext = BaseApplication.getInstance().getApplicationContext();
		
		// A zero width or height means screen info was never initialised, so it is filled in
		// before use.
		if(AppConfig.screenWidth == 0 || AppConfig.screenHeight == 0){
			AppConfig.initScreenInfo(appContext);
		}
		String screenSize = AppConfig.screenWidth + "*" + AppConfig.screenHeight;
		
				
		{
			StringBuilder builder = new StringBuilder();
			builder.append("android");
			builder.append(",");

			builder.append(screenSize);

			builder.append(",");
			builder.append(Build.VERSION.SDK_INT); // API Level
			builder.append(",");
			// A failed lookup returns null, which the builder appends as the text "null".
			builder.append(getAppVersionName()); 
			
			systemInfo = builder.toString();
			return systemInfo;
		}
	}
	
	private static String getAppVersionName(){
		String versionName = null;
		try {
			if(appContext==null)
				appContext = BaseApplication.getInstance().getApplicationContext();

			PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
		    versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return versionName;
	}
	
	private static String getDeviceId() {
		if(deviceId != null){
			return deviceId;
		}
		
		try{
			if(appContext==null)
				appContext = BaseApplication.getInstance().getApplicationContext();
			
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception here, such as a SecurityException for a missing phone-state
			// permission, is swallowed and leaves deviceId null, so the fallbacks below run.
			deviceId = tm.getDeviceId(); 
		}catch(Exception e){	
		}
		  
        if(deviceId == null || deviceId.length() <= 0){
        	deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        
        if(deviceId == null || deviceId.length() <= 0){
            // Uses the same file name and "diu" key that createAndSaveDeviceId writes, so a
            // generated id is reused after restarts.
            SharedPreferences prefs = appContext.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
            // 只读取已保存的id，不存在时由下面生成
            deviceId = prefs.getString("diu", null);
        }
        
        if(deviceId == null || deviceId.length() <= 0){
        	deviceId = createAndSaveDeviceId();
        }
        
		return deviceId;
	}
	
	private static String createAndSaveDeviceId(){
		if(appContext==null)
			appContext = BaseApplication.getInstance().getApplicationContext();
		
		final String prefix = "AND";
        Random rand = new Random();
        // nextInt() >>> 1 is never negative, % 8999 gives 0 to 8998 and + 1000 gives 1000 to 9998,
        // so the id is "AND", four digits, then the current millisecond time.
        String deviceId = prefix+ (((rand.nextInt() >>> 1) % 8999) + 1000)+System.currentTimeMillis();
        SharedPreferences.Editor prefsEditor = appContext.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).edit();
        prefsEditor.putString("diu", deviceId);
        prefsEditor.commit();
        
        return deviceId;
	}
	
	
}
