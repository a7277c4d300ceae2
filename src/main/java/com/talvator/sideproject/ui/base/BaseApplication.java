/*
 * Application object that keeps a static instance, installs the crash handler and screen metrics
 * at startup, and listens for UPLOAD_BAIDU_PARAMS_ACTION. A matching broadcast reaches
 * UploadReceiver, which calls uploadBaiduParams to send the push ids on a BaiduParamsThread. exit
 * unregisters that receiver and stops push work before ending the process.
 */
package com.talvator.sideproject.ui.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.talvator.sideproject.http.manager.message.MyPushMessageReceiver;
import com.talvator.sideproject.util.common.AppUtil;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.crash.CrashHandler;

public class BaseApplication extends FrontiaApplication {

	public static BaseApplication instance;
	public final static String UPLOAD_BAIDU_PARAMS_ACTION = "com.android.side.upload_baidu_params";

	BroadcastReceiver uploadReceiver = new UploadReceiver(this);

	public static BaseApplication getInstance() {
		return instance;
	}


	/**
	 * Returns without a request if either push id is empty, because the server update sends both.
	 */
	final void uploadBaiduParams() {
		if (TextUtils.isEmpty(MyPushMessageReceiver.userId)
				|| TextUtils.isEmpty(MyPushMessageReceiver.channelId)) {
			return;
		}
		Thread thread = new BaiduParamsThread(this);
		thread.start();
	}

	public void exit() {
		Logger.d("BaseApplication", "BaseApplication exit.");
		unregisterReceiver(uploadReceiver);
		PushManager.stopWork(getApplicationContext());
		System.exit(0);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("进程名", AppUtil.getProcessName(this));
		// getInstance returns null until this line has run.
		instance = this;
		CrashHandler.getInstance().init(getApplicationContext());
		AppConfig.initScreenInfo(getApplicationContext());
		this.registerReceiver(uploadReceiver, new IntentFilter(
				UPLOAD_BAIDU_PARAMS_ACTION));
	}

}
