/*
 * Checks a verification code. validateCode starts a ValidateCodeTask2 that posts params without a
 * login code and returns the reply to handleResponse. handleResponse reports an outcome through
 * sendResult with the fixed code 103. Nothing in data is read; success depends only on state being
 * success.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 校驗驗證碼
 *
 */
public class ValidateCodeRequest2 extends BaseManager{
	public String validateFailMessage = "验证码验证失败";
	public String message;//结果消息 
	public String dataType;
	public ValidateCodeRequest2(Context context,Handler handler){
		super(context,handler);
		this.resultCode = 103;
	}
	public void handleResponse(String response) {
		if(response==null){
			sendResult(resultCode, 2);
			this.message = validateFailMessage;
			return ;
		}
		try {
			JSONObject root = new JSONObject(response);
			if(!root.isNull("state")){
				String state = root.getString("state");
				if(state.equals("success")){
					if(!root.isNull("message")){this.message = root.getString("message");}
					if(!root.isNull("dataType")){this.dataType = root.getString("dataType");}
					sendResult(resultCode, 0);
				}else{
					if(!root.isNull("message")){
						this.message = root.getString("message");
					}else{
						this.message = validateFailMessage;
					}
					// After 1 is sent, sendAction follows if type is -4. A type that is not an
					// integer throws, so 4 is sent after the 1.
					sendResult(resultCode, 1);
				//返回类型-4时交由基类处理
				if(!root.isNull("type") && -4 == root.getInt("type")){
					sendAction();
				}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Here message is set before sendResult, so the failure text is already in place when
			// outcome 4 is sent.
			this.message = validateFailMessage;
			sendResult(resultCode, 4);
		}

	}
	public void validateCode(final Map params){
		if(HttpUtil.isNetworkAvailable(context)){
			cancelled = false;
			new Thread(new ValidateCodeTask2(this, params)).start();
		}else{sendResult(resultCode, 3);}
	}
}
