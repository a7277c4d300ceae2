/*
 * Saves a switch's state in the feedlikeReceiveWarn int preference, storing 0 when checked and 1
 * when unchecked. Each change goes through commit, so it is written synchronously before the
 * callback returns.
 */
package com.talvator.sideproject.ui.followers;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.talvator.sideproject.settings.SharedSettings;

class NotifyPrefToggleSecondListener implements CompoundButton.OnCheckedChangeListener {

	private final SharedPreferences preferences;

	final NotifySettingActivity activity;

	NotifyPrefToggleSecondListener(NotifySettingActivity activity,
			SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Only this key changes; the paired feedReceiveWarn switch has its own listener.
			preferences.edit().putInt(SharedSettings.feedlikeReceiveWarn, 0)
					.commit();

		} else {
			preferences.edit().putInt(SharedSettings.feedlikeReceiveWarn, 1)
					.commit();
		}
	}
}
