/*
 * Follows a user. follow starts a FollowTask that posts params to the caller's url and sends the
 * reply to handleResponse. handleResponse parses the reply and reports an outcome number through
 * sendResult, using the code passed to the constructor. Only state, message, dataType and type are
 * read, and any data in the reply is ignored.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 关注
 *
 */
public class FollowRequest extends BaseManager{
	public String followFailMessage = "关注失败";
	public String message;//结果消息
	public String dataType;
	public FollowRequest(Context context,Handler handler,int requestCode){
		super(context,handler);
		this.resultCode = requestCode;
	}
	public void handleResponse(String response) {
		if(response==null){
			sendResult(resultCode, 2);
			this.message = followFailMessage;
			return ;
		}
		try {
			JSONObject root = new JSONObject(response);
			if(!root.isNull("state")){
				String state = root.getString("state");
				// Success sends 0 whatever data holds. Otherwise message falls back to the default
				// text and 1 is sent. A type of -4 also calls sendAction after that result.
				if(state.equals("success")){
					if(!root.isNull("message")){this.message = root.getString("message");}
					if(!root.isNull("dataType")){this.dataType = root.getString("dataType");}
					if(!root.isNull("data")){
						
					}
					sendResult(resultCode, 0);						
				}else{
					if(!root.isNull("message")){
						this.message = root.getString("message");
					}else{
						this.message = followFailMessage;
					}
					sendResult(resultCode, 1);
					//返回类型-4时交由基类处理
					if(!root.isNull("type") && -4 == root.getInt("type")){
						sendAction();
					}
				}
			}
			
		} catch (Exception e) {
			// Malformed JSON or a type that is not an integer lands here and sends 4, even when 1
			// was already sent.
			e.printStackTrace();
			sendResult(resultCode, 4);
			this.message = followFailMessage;
		}

	}
	public void follow(final Map params,final String url){
		if(HttpUtil.isNetworkAvailable(context)){
			cancelled = false;
			new Thread(new FollowTask(this, url, params)).start();
		}else{sendResult(resultCode, 3);}
	}
}
