/*
 * Lets the user pick one of two private-message settings. The all tab sends 0 and the at tab sends
 * 1 through PersonalSettingManager.setPrivateMessageSetting while a loading dialog shows, and the
 * lv_icon marker moves to the tapped tab right away. On start the marker is placed from the stored
 * msgSendSetting preference, which this screen only reads.
 */
package com.talvator.sideproject.ui.followers;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.settings.PersonalSettingManager;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.settings.SharedSettings;

public class MessageSettingActivity extends BaseActivity implements
		View.OnClickListener {

	LoadingDialog loadingHelper;
	private PersonalSettingManager settingManager;
	private TextView allTab;
	private TextView atTab;

	public Handler handler = new MessageSettingHandler(this);

	/**
	 * Clears every compound drawable on both tabs; it runs before each new marker is set, so only
	 * one tab carries the marker.
	 */
	private void clearTabDrawables() {
		allTab.setCompoundDrawables(null, null, null, null);
		atTab.setCompoundDrawables(null, null, null, null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.messagesetting_image_more) {
			finish();
		} else if (v.getId() == R.id.messagesetting_text_all) {
			loadingHelper.show();
			settingManager.setPrivateMessageSetting(0);
			clearTabDrawables();
			// The marker goes in the right-hand drawable slot, since the arguments are in left,
			// top, right, bottom order.
			allTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lv_icon, 0);
		} else if (v.getId() == R.id.messagesetting_text_at) {
			loadingHelper.show();
			settingManager.setPrivateMessageSetting(1);
			clearTabDrawables();
			atTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lv_icon, 0);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_setting_activity_layout);
		loadingHelper = new LoadingDialog(this);
		View moreBtn = findViewById(R.id.messagesetting_image_more);
		moreBtn.setOnClickListener(this);
		allTab = (TextView) findViewById(R.id.messagesetting_text_all);
		atTab = (TextView) findViewById(R.id.messagesetting_text_at);
		allTab.setOnClickListener(this);
		atTab.setOnClickListener(this);
		settingManager = new PersonalSettingManager(this, handler);
		SharedPreferences settings = SharedSettings
				.getPrefs(this);
		// A missing preference defaults to 0, which selects the all tab; any other value selects
		// the at tab.
		final int setting = settings.getInt(SharedSettings.msgSendSetting, 0);
		clearTabDrawables();
		if (setting == 0) {
			allTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lv_icon, 0);
		} else {
			atTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lv_icon, 0);
		}
	}

}
