/*
 * Starts background tasks that each post one privacy setting to the server with the user's login
 * code; on success a task stores the same value in shared preferences and reports back through the
 * handler with NOTIFY_SUCCESS or NOTIFY_FAILURE.
 */
package com.talvator.sideproject.http.manager.settings;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.manager.BaseManager;

import java.util.HashMap;

public class PersonalSettingManager extends BaseManager {

	/**
	 * The three result pairs share the values 0 and 1, so a handler comparing msg.what cannot tell
	 * them apart; the tasks send only the NOTIFY pair.
	 */
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILURE = 1;
	public static final int SETTING_SUCCESS = 0;
	public static final int SETTING_FAILURE = 1;
	public static final int NOTIFY_SUCCESS = 0;
	public static final int NOTIFY_FAILURE = 1;
	
	public PersonalSettingManager(Context context, Handler handler) {
		super(context, handler);
	}
	
	/**
	 * 提交 p.privateMessageSet 设置，成功后保存到本地
	 */
	public void setPrivateMessageSetting(int setting) {
		HashMap actionParameters = new HashMap();
        actionParameters.put("p.privateMessageSet", setting);
        new SavePrivateSettingTask(this, actionParameters, setting).start();
	}
	
	/**
	 * 提交 p.privateMessagel 设置，成功后保存到本地
	 */
	public void setPrivateMessage(int setting) {
		HashMap actionParameters = new HashMap();
        actionParameters.put("p.privateMessagel", setting);
        new SavePrivateMessageTask(this, actionParameters, setting).start();
	}
}
