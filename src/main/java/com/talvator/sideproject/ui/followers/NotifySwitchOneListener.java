/*
 * Stores one notification switch in SharedPreferences: each change writes gameReceiveWarn as 0
 * when checked and 1 when unchecked.
 */
package com.talvator.sideproject.ui.followers;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.talvator.sideproject.settings.SharedSettings;

class NotifySwitchOneListener implements CompoundButton.OnCheckedChangeListener {

    final NotifySettingActivity activity;
    private final SharedPreferences preferences;

    NotifySwitchOneListener(NotifySettingActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    /**
     * commit writes synchronously on the calling thread; code that reads this key must treat 0 as
     * on.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            preferences.edit().putInt(SharedSettings.gameReceiveWarn, 0).commit();
        } else {
            preferences.edit().putInt(SharedSettings.gameReceiveWarn, 1).commit();
        }

    }
}
