/*
 * Loads one page of the current user's fans. loadFans starts a FansListTask with the page number
 * and size, and the task posts them and returns the reply to handleFansList. handleFansList
 * appends parsed UserInfo objects to fans and reports an outcome through sendResult. fans is
 * shared between the worker thread that fills it and the callers that read it after a result.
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
 * 粉丝列表
 *
 */
public class FansListRequest extends BaseManager{
	public String fansFailMessage="获取粉丝列表失败";
	public String message;//结果消息
	public String dataType;
	public ArrayList fans=new ArrayList();
	public FansListRequest(Context context,Handler handler,int requestCode){
		super(context,handler);
		this.resultCode = requestCode;
	}
	/**
	 * Success sends 0 whether or not data is present, so a missing data key gives an empty fans
	 * list rather than an error. It sends 1 when state is not success, 2 for a null reply, and 4
	 * when parsing fails.
	 */
	final void handleFansList(String response) {
		if(response==null){
			sendResult(resultCode, 2);
			this.message = fansFailMessage;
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
						for(int i=0;i<array.length();i++){
							UserInfo userInfo=UserInfo.fromJson(array.getJSONObject(i));
							fans.add(userInfo);
						}				
						sendResult(resultCode, 0);						
					}else{
						sendResult(resultCode, 0);
					}
				}else{
					if(!root.isNull("message")){
						this.message = root.getString("message");
					}else{
						this.message = fansFailMessage;
					}
					sendResult(resultCode, 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendResult(resultCode, 4);
			this.message = fansFailMessage;
		}

	}
	public void loadFans(int pageNumber,int pageCount){
		if(HttpUtil.isNetworkAvailable(context)){
			cancelled=false;
			// Each load replaces fans with a new list instead of clearing the old one. A page
			// therefore does not pile onto the last one, and a reader still holding the old list
			// sees it unchanged.
			fans=new ArrayList();
			new Thread(new FansListTask(this, pageNumber, pageCount)).start();
		}else{sendResult(resultCode, 3);}
	}
}
