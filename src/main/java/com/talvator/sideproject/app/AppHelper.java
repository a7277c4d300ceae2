/*
 * Keeps process-wide login state in static fields and wraps the small persistence steps around it.
 * getUserInfo loads the user from UserDao and caches it, along with a default avatar bitmap.
 * logout wipes several things: that cache, the "SET" preferences file, the stored user, push work,
 * the XmppGameManager session and the QQ and Weibo share accounts. The cookie is written and read
 * through the same "SET" file under the key "cookie", so it is gone after logout. Every member is
 * static, so all callers in the process read and change the same values.
 */
package com.talvator.sideproject.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.amap.api.location.AMapLocation;
import com.baidu.android.pushservice.PushManager;
import com.talvator.sideproject.R;
import com.talvator.sideproject.util.common.ActivityHelper;
import com.talvator.sideproject.database.UserDao;
import com.talvator.sideproject.http.xmpp.XmppGameManager;
import com.talvator.sideproject.http.xmpp.XmppSession;
import com.talvator.sideproject.model.ChoiceItem;
import com.talvator.sideproject.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class AppHelper {
	/**
	 * Starts true so the first getUserInfo call in the process reads the database; logout sets it
	 * back to true.
	 */
	public static boolean firstLoad = true;
	public static UserInfo userInfo;
	/**
	 * Decoded from a drawable resource each time getUserInfo reloads, so it stays null until
	 * getUserInfo has run once.
	 */
	public static Bitmap defaultIcon;

	public static AMapLocation location;

	
	public static UserInfo getUserInfo(Context appContext) {
		// Reloads when nothing is cached or on the first call. If the DAO returns null, the cache
		// stays null and every later call queries the database again.
		if (userInfo == null || firstLoad) {
			firstLoad = false;
			UserDao dao = new UserDao(appContext);
			userInfo = dao.getUser();
			
			defaultIcon = BitmapFactory.decodeResource(appContext
					.getResources(), R.drawable.all_icon_img2x);
		}
		return userInfo;
	}

	public static ActivityHelper activityHelper;
	/**
	 * Built once from the first caller's arguments; later calls return that same helper and ignore
	 * the activity and context they pass.
	 */
	public static ActivityHelper getActivityHelper(Activity activity, Context context) {
		if (activityHelper == null) {
			activityHelper = new ActivityHelper(activity, context);
		}
		return activityHelper;
	}

	public static void saveCookie(Context context, String cookie) {
		SharedPreferences prefs = context.getSharedPreferences(
				"SET", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cookie", cookie);
		// commit writes synchronously, so a getCookie right after this call sees the new value.
		editor.commit();
	}

	public static final String PACKAGE_NAME = "com.talvator.sideproject";
	
	/**
	 * 判断activity是否是在后台
	 */
	public static boolean isAppBackground(Context context) {
		boolean isBackground = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		// Only the top task is inspected. The app counts as in the background when that task's top
		// activity has a package name not containing PACKAGE_NAME. A missing ActivityManager, a
		// null or empty task list or a null package name all give false.
		List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
		if (tasksInfo != null && tasksInfo.size() != 0) {
			String packageName = tasksInfo.get(0).topActivity.getPackageName();
			if (packageName == null) {
				isBackground = false;
			} else {
				if (packageName.contains(AppHelper.PACKAGE_NAME)) {
					isBackground = false;
				} else {
					isBackground = true;
				}
			}
		}
		return isBackground;
	}

	public static String getCookie(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"SET", Context.MODE_PRIVATE);
		return prefs.getString("cookie", null);
	}

	/**
	 * Steps run in order. Stopping push work and the chat-server logout share one try, and the
	 * clearing steps run in a second try. A step that throws skips the rest of its own try and is
	 * only printed.
	 */
	public static void logout(Context context) {
		// The static caches are reset before either try, so they are cleared even when the later
		// push, chat or share calls throw.
		userInfo = null;
		firstLoad = true;
		checked = false;
		xmppManager = null;
		try {
			PushManager.stopWork(context);
			XmppGameManager.getInstance().logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			SharedPreferences prefs = context.getSharedPreferences(
					"SET", Context.MODE_PRIVATE);
			// Clearing the whole "SET" file also drops the cookie stored by saveCookie, so
			// getCookie returns null afterwards.
			prefs.edit().clear().commit();

			UserDao dao = new UserDao(context);
			dao.clearUser();


			ShareSDK.initSDK(context);
			ShareSDK.stopSDK(context);
			Platform plat;
			plat = new QQ(context);
			plat.removeAccount();
			plat = new SinaWeibo(context);
			plat.removeAccount();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reset to false by logout.
	 */
	public static boolean checked = false;
	public static boolean isForeground = false;
	/**
	 * Set to null by logout.
	 */
	public static XmppSession xmppManager;
	/**
	 * A shared mutable list that logout does not clear.
	 */
	public static ArrayList<ChoiceItem> pendingItems = new ArrayList<ChoiceItem>();
}
