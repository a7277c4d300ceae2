/*
 * Binds a third-party login to the current user. bindThirdParty checks the network, then starts a
 * BindThirdPartyTask thread that posts the parameters and hands the raw reply back to
 * handleResponse. handleResponse parses the JSON and copies ACCOUNT, sinaLoginId and qqLoginId
 * from data onto the user that AppHelper.getUserInfo returns. It saves that user through UserDao
 * and passes resultCode with an outcome number to sendResult. message and dataType are public
 * fields set during parsing, and callers read them once a result arrives.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.database.UserDao;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.UserInfo;

import java.util.Map;

import org.json.JSONObject;

public class BindThirdPartyRequest extends BaseManager{
	private UserDao userStore;
	public String bindFailMessage="绑定失败";
	public String message;//结果消息
	public String dataType;
	public BindThirdPartyRequest(Context context,Handler handler){
		super(context,handler);
		userStore=new UserDao(context);
	}
	/**
	 * Sets the inherited resultCode that each sendResult call in this class passes back, and
	 * returns this so the call can be chained after the constructor.
	 */
	public BindThirdPartyRequest withRequestCode(int requestCode) {
		this.resultCode = requestCode;
		return this;
	}
	/**
	 * Runs on the worker thread. It sends 2 for a null reply and 0 when data is present and the
	 * user was saved. It sends 1 when state is not success or data is missing, and 4 when parsing
	 * throws. A reply without a state key reaches no sendResult call.
	 */
	public void handleResponse(String response) {
		if(response==null){
			sendResult(resultCode, 2);
			this.message = bindFailMessage;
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
						JSONObject data = root.getJSONObject("data");
						UserInfo user=AppHelper.getUserInfo(context);
						if(data != null){
							// Only keys that are present and non-null overwrite stored values. A
							// reply carrying just qqLoginId leaves account and sinaLoginId as they
							// were.
							if(!data.isNull("ACCOUNT")){user.account=data.getString("ACCOUNT");}
							if(!data.isNull("sinaLoginId")){user.sinaLoginId=data.getString("sinaLoginId");}
							if(!data.isNull("qqLoginId")){user.qqLoginId=data.getString("qqLoginId");}
							userStore.saveUser(user);
							sendResult(resultCode, 0);	
						}else{
							if(!root.isNull("message")){
								this.message = root.getString("message");
							}else{
								this.message = bindFailMessage;
							}
							sendResult(resultCode, 1);							
						}				
					}else{
						this.message = bindFailMessage;
						sendResult(resultCode, 1);
					}
				}else{
					if(!root.isNull("message")){
						this.message = root.getString("message");
					}else{
						this.message = bindFailMessage;
					}
					sendResult(resultCode, 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendResult(resultCode, 4);
			this.message = bindFailMessage;
		}

	}
	/**
	 * With no network, outcome 3 is sent at once on the calling thread and no thread starts.
	 * cancelled is reset before each new run.
	 */
	public void bindThirdParty(final Map params){
		if(HttpUtil.isNetworkAvailable(context)){
			cancelled = false;
			new Thread(new BindThirdPartyTask(this, params)).start();
		}else{sendResult(resultCode, 3);}
	}
}
