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

	public void parseVersionInfo(String jsonString) {
		if (jsonString == null) {
			sendResult(resultCode, 2);
			this.errorMessage = defaultError;
		} else {
			try {
				JSONObject localJSONObject1 = new JSONObject(jsonString);
				if (localJSONObject1 != null) {
					ContactInfo localUserInfo = new ContactInfo();
					localUserInfo.name = localJSONObject1.optString("c");
					localUserInfo.address = localJSONObject1.optString("vc");
					localUserInfo.phone = localJSONObject1.optString("vs");
					localUserInfo.email = localJSONObject1.optString("cc");
					localUserInfo.remark = localJSONObject1.optString("vn");
					localUserInfo.website = localJSONObject1.optString("url");
					versionInfo = localUserInfo;

					sendResult(resultCode, 0);
					return;
				}

			} catch (Exception localException) {
				localException.printStackTrace();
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
