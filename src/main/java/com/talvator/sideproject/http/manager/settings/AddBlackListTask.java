/*
 * Posts an add-to-blacklist request on its own thread with the current user's login code and
 * reports the outcome through the owning UserBlackListManager: ADD_SUCCESS when the reply's state
 * is "success", otherwise LOAD_FAILURE.
 */
package com.talvator.sideproject.http.manager.settings;

import android.os.Message;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

class AddBlackListTask extends Thread {

	final UserBlackListManager manager;
	private final HashMap params;
	AddBlackListTask(UserBlackListManager userBlackListManager,HashMap actionParameters) {
		super();
		this.manager = userBlackListManager;
		this.params = actionParameters;
	}

	@Override
	public void run() {
		Message msg = new Message();
		try {
			String responseString = HttpUtil.post("http://api.service.example//serv/user!addUserBlackList.action",params,AppHelper.getUserInfo(manager.context).loginCode);
			
			String endTag = "success";
			JSONObject json = new JSONObject(responseString);
			// Any other state, a non-JSON reply or a missing state key (getString throws, caught
			// below) falls through to the shared failure message.
			if (endTag.equals(json.getString("state"))) {
				msg.what = UserBlackListManager.ADD_SUCCESS;
				manager.dispatchMessage(msg);
			return;
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		msg.what = UserBlackListManager.LOAD_FAILURE;
		manager.dispatchMessage(msg);

	
	}
}
