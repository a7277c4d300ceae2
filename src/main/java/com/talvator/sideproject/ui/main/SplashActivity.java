package com.talvator.sideproject.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.talvator.sideproject.R;

/**
 * 启动页: shows the splash, then SplashHandler (message 220) picks the welcome pages, the main
 * screen or the login screen.
 */
public class SplashActivity extends Activity {

	private Handler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		handler.sendEmptyMessageDelayed(220, 2000L);
	}
}
