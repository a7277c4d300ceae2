/*
 * Fetches a user's personal information. loadInfo starts a PersonalInfoFetcher thread, and
 * onResponse maps the data object into a FollowInfo kept in info. Reports go through sendResult
 * with result code 155: 0 for success, 1 for another state, 2 for a null reply, 3 without network
 * and 4 when parsing throws. A failure with type -4 also calls sendAction.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model2.FollowInfo;

import java.util.Map;

import org.json.JSONObject;

public class PersonalInfoLoader extends BaseManager {

	/**
	 * 服务器返回的消息
	 */
	public String message;
	/**
	 * 数据类型
	 */
	public String dataType;
	/**
	 * 数据
	 */
	public FollowInfo info;

	/**
	 * 默认的错误消息
	 */
	public String emptyMessage;

	public PersonalInfoLoader(Context context, Handler handler) {
		super(context, handler);
		this.resultCode = 155;
		emptyMessage = "";
	}

	public void onResponse(String response) {
		if (response == null) {
			sendResult(resultCode, 2);
			message = emptyMessage;
		} else {
			try {
				JSONObject jObject = new JSONObject(response);
				if (!jObject.isNull("state")) {
					String state = jObject.getString("state");
					if (state.equals("success")) {
						if (!jObject.isNull("message")) {
							message = jObject.getString("message");
						}
						if (!jObject.isNull("dataType")) {
							dataType = jObject.getString("dataType");
						}
						// A missing data entry still reports success, but info keeps whatever an
						// earlier load stored, or null if there was none.
						if (!jObject.isNull("data")) {
							JSONObject object = jObject.getJSONObject("data");
							info = FollowInfo.fromJson(object);
						}
						sendResult(resultCode, 0);
					} else {
						if (!jObject.isNull("message")) {
							message = jObject.getString("message");
						} else {
							message = emptyMessage;
						}
						sendResult(resultCode, 1);
						if (!jObject.isNull("type")
								&& -4 == jObject.getInt("type")) {
							sendAction();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				sendResult(resultCode, 4);
				message = emptyMessage;
			}

		}

	}

	/**
	 * 获取个人信息
	 * 
	 * @param params 请求参数
	 */
	public void loadInfo(Map params) {
		// The worker thread starts only when a network is available; otherwise code 3 is sent
		// immediately and nothing is requested.
		if (HttpUtil.isNetworkAvailable(context)) {
			cancelled = false;
			new Thread(new PersonalInfoFetcher(this, params)).start();
		} else {
			sendResult(resultCode, 3);
		}
	}
}
