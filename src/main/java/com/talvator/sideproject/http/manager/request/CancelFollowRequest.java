/*
 * Removes a follow relationship and reads back a follow list. cancelFollow starts a
 * CancelFollowTask thread, which posts the followId and returns the reply to handleFollowList.
 * That method parses the JSON, rebuilds follows from the data array through UserInfo.fromJson, and
 * sets message and dataType. It reports an outcome number through sendResult with the code given
 * to the constructor.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *取消关注
 *
 */
public class CancelFollowRequest extends BaseManager{
	public String cancelFollowFailMessage="取消关注失败，请稍后重试";
	public String message;//结果消息
	public String dataType;
	public ArrayList follows=new ArrayList();
	public CancelFollowRequest(Context context, Handler handler, int requestCode) {
		super(context, handler);
		this.resultCode = requestCode;
	}
	/**
	 * Sends 2 for a null reply, 0 after follows is refilled, 1 when state is not success, and 4
	 * when parsing throws, including when data is not an array. follows is cleared only once a
	 * data array is found, so a failed call keeps the previous list.
	 */
	final void handleFollowList(String response) {
		if(response==null){
			sendResult(resultCode, 2);
			this.message = cancelFollowFailMessage;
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
						JSONArray array = root.getJSONArray("data");
						follows.clear();
						for(int i=0;i<array.length();i++){
							UserInfo userInfo=UserInfo.fromJson(array.getJSONObject(i));
							follows.add(userInfo);
						}				
						sendResult(resultCode, 0);						
					}
				}else{
					if(!root.isNull("message")){
						this.message = root.getString("message");
					}else{
						this.message = cancelFollowFailMessage;
					}
					sendResult(resultCode, 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendResult(resultCode, 4);
			this.message = cancelFollowFailMessage;
		}
	}
	/**
	 * The task puts followId in the URL rather than sending it as a parameter. With no network,
	 * outcome 3 is sent and nothing is posted.
	 */
	public void cancelFollow(String followId){
		if(HttpUtil.isNetworkAvailable(context)){
			cancelled = false;
			new Thread(new CancelFollowTask(this, followId)).start();
		}else{sendResult(resultCode, 3);}
	}
}
