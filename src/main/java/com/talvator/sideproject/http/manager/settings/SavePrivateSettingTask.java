/*
 * Stores the confirmed value under SharedSettings.msgSendSetting: the parameters are posted with
 * the user's login code, a "success" state triggers NOTIFY_SUCCESS plus the local save, and any
 * other state or any exception sends NOTIFY_FAILURE without touching preferences.
 */
package com.talvator.sideproject.http.manager.settings;

import android.content.SharedPreferences;
import android.os.Message;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.settings.SharedSettings;

import java.util.HashMap;

import org.json.JSONObject;

class SavePrivateSettingTask extends Thread {
	final PersonalSettingManager manager;

	private final HashMap params;
	/**
	 * The value sent to the server, kept separately so it can be stored locally once the server
	 * accepts it.
	 */
	private final int setting;

	SavePrivateSettingTask(PersonalSettingManager personalSettingManager,
			HashMap actionParameters, int setting) {
		super();
		this.manager = personalSettingManager;
		this.params = actionParameters;
		this.setting = setting;
	}

	@Override
	public void run() {
		Message msg = new Message();
		try {
			String responseString = HttpUtil
					.post("http://api.service.example//serv/user!personalSet.action", params,
							AppHelper.getUserInfo(manager.context).loginCode);
			String endTag = "success";
			JSONObject json = new JSONObject(responseString);
			if (endTag.equals(json.getString("state"))) {
				msg.what = PersonalSettingManager.NOTIFY_SUCCESS;
				manager.handler.sendMessage(msg);
				// Preferences are obtained from the application context; commit() writes
				// synchronously, which keeps the disk write on this worker thread.
				SharedPreferences settings = SharedSettings
						.getPrefs(manager.context.getApplicationContext());
				settings.edit()
						.putInt(SharedSettings.msgSendSetting,
								setting).commit();
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		msg.what = PersonalSettingManager.NOTIFY_FAILURE;
		manager.handler.sendMessage(msg);

	}
}
