package com.talvator.sideproject.ui.followers;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.talvator.sideproject.settings.SharedSettings;

class NotifySwitchOneListener implements CompoundButton.OnCheckedChangeListener {

    final NotifySettingActivity activity;
    private final SharedPreferences preferences;

    NotifySwitchOneListener(NotifySettingActivity notifysettingactivity, SharedPreferences preferences) {
        activity = notifysettingactivity;
        this.preferences = preferences;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            preferences.edit().putInt(SharedSettings.gameReceiveWarn, 0).commit();
        } else {
            preferences.edit().putInt(SharedSettings.gameReceiveWarn, 1).commit();
        }

    }
}
