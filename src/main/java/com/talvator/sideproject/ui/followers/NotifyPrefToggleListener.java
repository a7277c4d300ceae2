/*
 * Saves a switch's state in the feedReceiveWarn int preference. The mapping is inverted: checked
 * stores 0 and unchecked stores 1. Each change is written with commit, so the write finishes
 * before the callback returns.
 */
package com.talvator.sideproject.ui.followers;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.talvator.sideproject.settings.SharedSettings;

class NotifyPrefToggleListener implements CompoundButton.OnCheckedChangeListener {

	private final SharedPreferences preferences;

	final NotifySettingActivity activity;

	NotifyPrefToggleListener(NotifySettingActivity activity,
			SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Toggling repeatedly only overwrites the same key; nothing else reads or changes here.
		if (isChecked) {
			preferences.edit().putInt(SharedSettings.feedReceiveWarn, 0)
					.commit();

		} else {
			preferences.edit().putInt(SharedSettings.feedReceiveWarn, 1)
					.commit();
		}
	}
}
