/*
 * Stores one notification switch in SharedPreferences: each change writes accountReceiveWarn as 0
 * when checked and 1 when unchecked.
 */
package com.talvator.sideproject.ui.followers;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.talvator.sideproject.settings.SharedSettings;

class NotifySwitchFourListener implements CompoundButton.OnCheckedChangeListener {

    final NotifySettingActivity activity;
    private final SharedPreferences preferences;

    NotifySwitchFourListener(NotifySettingActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    /**
     * commit writes synchronously on the calling thread; code that reads this key must treat 0 as
     * on.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            preferences.edit().putInt(SharedSettings.accountReceiveWarn, 0).commit();
        } else {
            preferences.edit().putInt(SharedSettings.accountReceiveWarn, 1).commit();
        }

    }
}
