/*
 * Resets a password. resetPassword remembers phoneNum and password from params, then starts a
 * ResetPasswordTask that posts them without a login code and returns the reply to handleResponse.
 * On success, the remembered account and password are written to the SET shared preferences under
 * the keys account and password. Outcome 0 is then sent with the fixed code 137 set in the
 * constructor.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.text.TextUtils;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONObject;

public class ResetPasswordRequest extends BaseManager{
	public String resetFailMessage = "更改密码失败";
	public String message;//结果消息
	public String dataType;
	private String account;//注册讯息
	private String password;
	public ResetPasswordRequest(Context context,Handler handler){
		super(context,handler);
		this.resultCode = 137;
	}
	public void handleResponse(String response) {
		if(response==null){
			sendResult(resultCode, 2);
			this.message = resetFailMessage;
			return ;
		}
		try {
			JSONObject root = new JSONObject(response);
			if(!root.isNull("state")){
				String state = root.getString("state");
				if(state.equals("success")){
					if(!root.isNull("message")){this.message = root.getString("message");}
					if(!root.isNull("dataType")){this.dataType = root.getString("dataType");}
					if(!root.isNull("data")){
					}
					// Preferences are written only when both values are non-empty and context is
					// set; otherwise success is still reported but nothing is stored. commit
					// writes synchronously, so the values are stored before sendResult runs.
					if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && context != null){
						SharedPreferences preferences = context.getSharedPreferences("SET", Context.MODE_PRIVATE);
						Editor editor = preferences.edit();
						editor.putString("account", account);
						editor.putString("password", password);
						editor.commit();
					}//更新注册用户名密码
					sendResult(resultCode, 0);
				}else{
					if(!root.isNull("message")){
						this.message = root.getString("message");
					}else{
						this.message = resetFailMessage;
					}
					// A failure sends 1 first and then calls sendAction if type is -4. A type that
					// is not an integer throws, which then sends 4 as well.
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
			this.message = resetFailMessage;
		}

	}
	public void resetPassword(final Map params){
		if(HttpUtil.isNetworkAvailable(context)){
			cancelled = false;
			// These fields are read later on the worker thread inside handleResponse. A missing
			// key leaves whatever value an earlier call stored.
			if(params.containsKey("phoneNum")){account=(String) params.get("phoneNum");}
			if(params.containsKey("password")){password=(String) params.get("password");}
			new Thread(new ResetPasswordTask(this, params)).start();
		}else{sendResult(resultCode, 3);}
	}
}
