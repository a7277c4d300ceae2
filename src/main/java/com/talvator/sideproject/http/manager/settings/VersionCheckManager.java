/*
 * Checks for an app update: checkVersion starts a VersionCheckTask when the network is available,
 * and the task feeds the server reply to parseVersionInfo, which stores the fields in versionInfo
 * and reports via sendResult with resultCode 164.
 */
package com.talvator.sideproject.http.manager.settings;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.model.ContactInfo;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONObject;

public class VersionCheckManager extends BaseManager {
	public String statusMessage;
	public String errorMessage;
	public ContactInfo versionInfo;

	public String defaultError = "版本检查更新失败...";

	public VersionCheckManager(Context context, Handler handler) {
		super(context, handler);
		resultCode = 164;
	}

	/**
	 * Codes sent: 0 after versionInfo is set, 2 for a null reply, 4 when the text is not JSON;
	 * checkVersion sends 3 when offline.
	 */
	public void parseVersionInfo(String jsonString) {
		if (jsonString == null) {
			sendResult(resultCode, 2);
			this.errorMessage = defaultError;
		} else {
			try {
				JSONObject json = new JSONObject(jsonString);
				if (json != null) {
					ContactInfo info = new ContactInfo();
					// optString returns an empty string for a missing key, so a reply of {} still
					// succeeds with every field empty.
					info.name = json.optString("c");
					info.address = json.optString("vc");
					info.phone = json.optString("vs");
					info.email = json.optString("cc");
					info.remark = json.optString("vn");
					info.website = json.optString("url");
					versionInfo = info;

					sendResult(resultCode, 0);
					return;
				}

			} catch (Exception e) {
				e.printStackTrace();
				sendResult(resultCode, 4);
				this.errorMessage = defaultError;
			}
		}
	}

	public void checkVersion(Map params) {
		if (HttpUtil.isNetworkAvailable(context)) {
			cancelled = false;
			new Thread(new VersionCheckTask(this, params)).start();
		} else {
			sendResult(resultCode, 3);
		}
	}
}
