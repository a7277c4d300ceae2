/*
 * Ties app-wide services to the activity lifecycle. onCreate fetches the shared ActivityHelper and
 * XmppGameManager. onResume starts the helper if it is stopped, and opens the XMPP session when
 * the user is checked in but XMPP is not ready. onStop reverses both only when the whole app has
 * gone to the background, so moving between two screens of the app keeps them running.
 */
package com.talvator.sideproject.ui.base;

import android.os.Bundle;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.xmpp.XmppGameManager;
import com.talvator.sideproject.util.common.ActivityHelper;
import com.talvator.sideproject.util.log.Logger;

public class BaseActivity extends BaseActivitys {

	public static final String PACKAGE_NAME = "com.talvator.sideproject";
	ActivityHelper activityHelper;

	XmppGameManager xmppGameManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityHelper = AppHelper.getActivityHelper(this,
				this.getApplicationContext());
		
		xmppGameManager = XmppGameManager.getInstance();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(AppHelper.activityHelper != null){
			if(!AppHelper.activityHelper.started){
				AppHelper.activityHelper.start();
			}
		}
		
		Logger.d(Logger.TAG, "xmppController.loginSuccess = "+(xmppGameManager.xmppReady));
		Logger.d(Logger.TAG, "Resident.isLogin = "+(AppHelper.checked));
		// XMPP is started only for a checked-in user, with that user's id; a session that is
		// already ready is left alone.
		if(null != xmppGameManager && !xmppGameManager.xmppReady 
				&& AppHelper.checked){
			XmppGameManager.getInstance().initXmpp(AppHelper.getUserInfo(this).userId);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(AppHelper.activityHelper != null){
			if (AppHelper.isAppBackground(getApplicationContext()) && AppHelper.activityHelper.started) {
				AppHelper.activityHelper.stop();
			} 
		}
		
		if(null != xmppGameManager){
				if (AppHelper.isAppBackground(getApplicationContext()) && xmppGameManager.xmppReady) {
					XmppGameManager.getInstance().logout();
				} 
		}
	}
}
