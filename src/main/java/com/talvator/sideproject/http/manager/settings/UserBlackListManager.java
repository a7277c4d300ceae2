/*
 * Front end for the blacklist: each public request builds a parameter map and starts a dedicated
 * task thread, and the tasks report back through dispatchMessage to the caller's handler. Success
 * codes differ per operation while all three tasks use LOAD_FAILURE for failure. parseBlackList
 * separately turns a full response string into model objects.
 */
package com.talvator.sideproject.http.manager.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.Message2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBlackListManager extends BaseManager {
	
	public UserBlackListManager(Context context, Handler handler) {
		super(context, handler);
	}

	
	public static final int LOAD_SUCCESS = 0;
	public static final int LOAD_FAILURE = 1;
	public static final int CANCEL_SUCCESS = 100;
	public static final int ADD_SUCCESS = 101;
	
	// 通过 handler 把结果发给调用方
	void dispatchMessage(Message msg) {
		// With no handler the message is dropped silently.
		if (handler != null){
			handler.sendMessage(msg);
		}
	}

	/**
	 * 添加用户黑名单
	 */
	public void addToBlackList(String userId) {
		 HashMap actionParameters = new HashMap();
         actionParameters.put("backListUserinfoId", userId);
         new AddBlackListTask(this, actionParameters).start();
	}
	
	/**
	 * 获得用户的黑名单列表
	 *
	 */
	public void loadBlackList(){
		 // An empty map is sent; the task adds only the current user's login code.
		 HashMap actionParameters = new HashMap();
         new LoadBlackListTask(this,actionParameters).start();
	}
	
	public void removeFromBlackList(String userId) {
		HashMap actionParameters = new HashMap();
        actionParameters.put("backListUserinfoId", userId);
        new RemoveBlackListTask(this, actionParameters).start();
	}
	
	/**
	 * 将服务器返回的黑名单json格式数据转换为列表
	 * @param responseStr 服务器返回json
	 * @return 解析出的列表，state 不为 success 时返回 null
	 */
	public ArrayList parseBlackList(String responseStr) throws JSONException{
		JSONObject json = new JSONObject(responseStr);
		String endTag = "success";
		if (endTag.equals(json.getString("state"))){
			ArrayList users = new ArrayList();
			// On success a missing or non-array data key throws JSONException to the caller;
			// entries that Message2.fromJson rejects are skipped, so a three-entry array with one
			// bad entry yields a two-element list.
			JSONArray array = json.getJSONArray("data");
			int length =array.length();
			for (int i = 0; i < length ; i++){
				JSONObject object = array.getJSONObject(i);
				try{
					users.add(Message2.fromJson(object));
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			return users;
		}
		return null;
	}

}
