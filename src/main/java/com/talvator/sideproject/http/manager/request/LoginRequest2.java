/*
 * Logs a user in with an avatar upload. login starts a LoginWithAvatarTask, which posts params
 * plus the avatar file to url and returns the reply to handleResponse. On success, the data object
 * becomes a UserInfo. Its xmppIp is saved as the XMPP host and its loginCode as the cookie, and
 * the user is stored through UserDao, all before outcome 0 is sent.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.database.UserDao;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.http.xmpp.XmppConfig;
import com.talvator.sideproject.model.UserInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 用戶登錄
 *
 */
public class LoginRequest2 extends BaseManager{
	private UserDao userStore;
	public String loginFailMessage="登录失败";
	public String message;//结果消息
	public String dataType;
	public LoginRequest2(Context context,Handler handler,int requestCode){
		super(context,handler);
		userStore=new UserDao(context);
		this.resultCode = requestCode;
	}
	public void handleResponse(String response) {
		if(response==null){
			sendResult(resultCode, 2);
			this.message = loginFailMessage;
			return ;
		}
		try {
			JSONObject root = new JSONObject(response);
			if(!root.isNull("state")){
				String state = root.getString("state");
				// The three saves run before sendResult, so they are finished when the result is
				// dispatched. A failure sends 1, and also calls sendAction when type is -4. A null
				// reply sends 2, and a parse error, including a data value that is not an object,
				// sends 4.
				if(state.equals("success")){
					if(!root.isNull("message")){this.message = root.getString("message");}
					if(!root.isNull("dataType")){this.dataType = root.getString("dataType");}
					if(!root.isNull("data")){
						UserInfo user = UserInfo.fromJson(root.getJSONObject("data"));
						XmppConfig.saveHost(user.xmppIp, context);
						AppHelper.saveCookie(context,user.loginCode);
						userStore.saveUser(user);
						sendResult(resultCode, 0);						
					}else{
						this.message = loginFailMessage;
						sendResult(resultCode, 1);
					}
				}else{
					if(!root.isNull("message")){
						this.message = root.getString("message");
					}else{
						this.message = loginFailMessage;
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
			this.message = loginFailMessage;
		}

	}
	/**
	 * avatarPath is handed to the task to be downloaded. The task sends null as the login code on
	 * this post.
	 */
	public void login(final Map params,final String url,final String avatarPath){
		if(HttpUtil.isNetworkAvailable(context)){
			cancelled = false;
			new Thread(new LoginWithAvatarTask(this, avatarPath, url, params)).start();
		}else{sendResult(resultCode, 3);}
	}
}
