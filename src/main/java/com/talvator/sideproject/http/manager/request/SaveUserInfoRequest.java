/*
 * Saves profile changes. saveUserInfo starts a SaveUserInfoTask with the params and a file list,
 * and the task posts them and returns the reply to handleResponse. On success with data, the reply
 * becomes the public userInfo field and is written through UserDao.updateUser before outcome 0 is
 * sent with the fixed code 154.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.database.UserDao;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.UserInfo;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 保存用户信息
 *
 */
public class SaveUserInfoRequest extends BaseManager{
	private UserDao userStore;
	public String saveFailMessage = "保存信息失败";
	public String message;//结果消息
	public String dataType;
	public UserInfo userInfo;
	public SaveUserInfoRequest(Context context,Handler handler){
		super(context,handler);
		userStore=new UserDao(context);
		resultCode = 154;
	}
	public void handleResponse(String response) {
		if(response==null){
			sendResult(resultCode, 2);
			this.message = saveFailMessage;
			return ;
		}
		try {
			JSONObject root = new JSONObject(response);
			if(!root.isNull("state")){
				String state = root.getString("state");
				if(state.equals("success")){
					if(!root.isNull("message")){this.message = root.getString("message");}
					if(!root.isNull("dataType")){this.dataType = root.getString("dataType");}
					// A success without data still sends 0 but leaves userInfo as it was, so the
					// result alone does not show whether it was refreshed. A failure sends 1, plus
					// sendAction when type is -4.
					if(!root.isNull("data")){
						userInfo = UserInfo.fromJson(root.getJSONObject("data"));
						userStore.updateUser(userInfo);
						sendResult(resultCode, 0);						
					}else{
						sendResult(resultCode, 0);
					}
				}else{
					if(!root.isNull("message")){
						this.message = root.getString("message");
					}else{
						this.message = saveFailMessage;
					}
					sendResult(resultCode, 1);
					//返回类型-4时交由基类处理
					if(!root.isNull("type") && -4 == root.getInt("type")){
						sendAction();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			sendResult(resultCode, 4);
			this.message = saveFailMessage;
		}

	}
	/**
	 * files must not be null, because the task calls size on it. An empty list selects the post
	 * without file parts.
	 */
	public void saveUserInfo(final Map params,final ArrayList files){
		if(HttpUtil.isNetworkAvailable(context)){
			cancelled = false;
			new Thread(new SaveUserInfoTask(this, files, params)).start();
		}else{sendResult(resultCode, 3);}
	}
}
