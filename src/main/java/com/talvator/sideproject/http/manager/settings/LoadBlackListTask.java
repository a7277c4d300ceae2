/*
 * Fetches the user's blacklist on a background thread and hands the raw JSON array to
 * UserBlackListManager, which forwards it to its handler. A success message always carries a
 * JSONArray in msg.obj, never null; every other outcome sends LOAD_FAILURE with no payload.
 */
package com.talvator.sideproject.http.manager.settings;

import android.os.Message;
import android.text.TextUtils;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadBlackListTask extends Thread {
	final UserBlackListManager manager;
	private final HashMap params;
	LoadBlackListTask(UserBlackListManager userBlackListManager,HashMap actionParameters) {
		super();
		this.manager = userBlackListManager;
		this.params = actionParameters;
	}

	
	@Override
	public void run() {
		Message msg = new Message();
		try {
			String responseString = HttpUtil.post("http://api.service.example//serv/user!userBlackList.action",params,AppHelper.getUserInfo(manager.context).loginCode);
			Logger.d(Logger.TAG, "loadBlackList ： " + responseString);
			// An empty or null reply skips parsing and ends as LOAD_FAILURE.
			if (!TextUtils.isEmpty(responseString)){
				JSONObject json = new JSONObject(responseString);
				String endTag = "success";
				if (endTag.equals(json.getString("state"))){
					msg.what = UserBlackListManager.LOAD_SUCCESS;
					if (!json.isNull("data")){
						// getJSONArray throws if data is present but not an array, and the catch
						// turns that into LOAD_FAILURE even though state was success.
						JSONArray data = json.getJSONArray("data");
						if (data != null){
							msg.obj = data;
							manager.dispatchMessage(msg);
							return;
						}
					}
					// 成功但没有 data 时发送空列表
					msg.obj = new JSONArray();
					manager.dispatchMessage(msg);
					return;
				}
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
		msg.what = UserBlackListManager.LOAD_FAILURE;
		manager.dispatchMessage(msg);
	}
}
