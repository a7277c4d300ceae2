package com.talvator.sideproject.ui.followers;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.talvator.sideproject.settings.SharedSettings;

class NotifySwitchFourListener implements CompoundButton.OnCheckedChangeListener {

    final NotifySettingActivity activity;
    private final SharedPreferences preferences;

    NotifySwitchFourListener(NotifySettingActivity notifysettingactivity, SharedPreferences preferences) {
        activity = notifysettingactivity;
        this.preferences = preferences;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            preferences.edit().putInt(SharedSettings.accountReceiveWarn, 0).commit();
        } else {
            preferences.edit().putInt(SharedSettings.accountReceiveWarn, 1).commit();
        }

    }
}
