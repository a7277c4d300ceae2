package com.talvator.sideproject.ui.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;

import com.talvator.sideproject.R;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.ui.Login.LoginRegister;

/**
 * Base of every screen: while a screen is in front it hears the re-login broadcast that the
 * managers send on a reply of type -4, and asks the user to log in again.
 */
public class BaseActivitys extends FragmentActivity {

	private BaseActivitys$BaseReceiver reLoginReceiver;

	@Override
	protected void onResume() {
		super.onResume();
		reLoginReceiver = new BaseActivitys$BaseReceiver(this);
		registerReceiver(reLoginReceiver, new IntentFilter(AppConfig.userReLogin));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(reLoginReceiver);
	}

	/**
	 * Back to the login screen, leaving no screen of the old session behind it.
	 */
	void reLogin() {
		Intent intent = new Intent(this, LoginRegister.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
}
