/*
 * Requests a password reset. resetPassword starts a PasswordResetFetcher thread, and onResponse
 * reads only state, message, dataType and type from the reply, parsing no data payload. Reports
 * use result code 105: 0 for success, 1 for another state, 2 for a null reply, 3 for no network
 * and 4 on a parsing exception.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class PasswordResetLoader extends BaseManager {

	/**
	 * 服务器返回的消息
	 */
	public String message;
	/**
	 * 数据类型，失败不返回该数据
	 */
	public String dataType;
	/**
	 * 默认的错误消息
	 */
	public String failMessage;

	public PasswordResetLoader(Context context, Handler handler) {
		super(context, handler);
		this.resultCode = 105;
		failMessage = "重置密码失败";
	}

	public void onResponse(String response) {
		if (response == null) {
			sendResult(resultCode, 2);
			message = failMessage;
		} else {
			try {
				JSONObject jObject = new JSONObject(response);
				if (!jObject.isNull("state")) {
					String state = jObject.getString("state");
					// On success no default message is applied, so message keeps its earlier value
					// when the reply omits it.
					if (state.equals("success")) {
						if (!jObject.isNull("message")) {
							message = jObject.getString("message");
						}
						if (!jObject.isNull("dataType")) {
							dataType = jObject.getString("dataType");
						}
						sendResult(resultCode, 0);
					} else {
						if (!jObject.isNull("message")) {
							message = jObject.getString("message");
						} else {
							message = failMessage;
						}
						sendResult(resultCode, 1);
						// A failure whose type is -4 also triggers sendAction, after the code 1
						// report has already gone out.
						if (!jObject.isNull("type")
								&& -4 == jObject.getInt("type")) {
							sendAction();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				sendResult(resultCode, 4);
				message = failMessage;
			}

		}
	}

	/**
	 * 借助参数重置密码
	 * 
	 * @param params 请求参数
	 * @param files 附加的列表数据
	 */
	public void resetPassword(Map params, ArrayList files) {
		if (HttpUtil.isNetworkAvailable(context)) {
			cancelled = false;
			new Thread(new PasswordResetFetcher(this, params, files)).start();
		} else {
			sendResult(resultCode, 3);
		}
	}
}
