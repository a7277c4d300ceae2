/*
 * BaseActivitys registers this receiver in onResume and unregisters it in onPause, so the re-login
 * dialog opens only over the screen that is in front.
 */
package com.talvator.sideproject.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.ui.newview.CircleDeleteStrictDialog;

/**
 * Shows the session-expired dialog; DeleteDialogListener logs out and either exits or goes to
 * the login screen.
 */
class BaseActivitys$BaseReceiver extends BroadcastReceiver {

	final BaseActivitys activity;

	BaseActivitys$BaseReceiver(BaseActivitys activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent or any action other than userReLogin is ignored, so no dialog opens.
		if (intent != null && AppConfig.userReLogin.equals(intent.getAction())) {
			CircleDeleteStrictDialog dialog = new CircleDeleteStrictDialog(activity, activity);
			dialog.setCallback(new DeleteDialogListener(this, dialog));
			dialog.setContent("登录已失效，请重新登录");
			dialog.show();
		}
	}
}
