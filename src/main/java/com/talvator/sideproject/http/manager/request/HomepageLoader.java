/*
 * Fetches the current user's homepage statistics. loadHomepage starts a HomepageFetcher thread,
 * and onResponse turns the data object into a UserStats stored in homepage. Results are reported
 * via sendResult with the caller's result code: 0 for success, 1 for a non-success state, 2 for a
 * null or empty reply, 3 for no network and 4 on a parsing exception.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.UserStats;

import org.json.JSONObject;

public class HomepageLoader extends BaseManager {

	/**
	 * 服务器返回的消息
	 */
	public String message;
	/**
	 * 数据类型
	 */
	public String dataType;
	/**
	 * 个人主页信息
	 */
	public UserStats homepage;

	public HomepageLoader(Context context, Handler handler, int resultCode) {
		super(context, handler);
		this.resultCode = resultCode;
	}

	final void onResponse(String response) {
		// Here an empty string is treated like null and reported as code 2, rather than being
		// passed to the JSON parser as the other loaders do with it.
		if (TextUtils.isEmpty(response)) {
			sendResult(resultCode, 2);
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
						// Code 0 is sent only once homepage holds the freshly parsed UserStats.
						if (!jObject.isNull("data")) {
							JSONObject jsonObject = jObject
									.getJSONObject("data");
							homepage = UserStats
									.fromJson(jsonObject);
							sendResult(resultCode, 0);
						}
					} else {
						// No default text is applied on this branch, so message keeps whatever it
						// held before when the server sends none.
						if (!jObject.isNull("message")) {
							message = jObject.getString("message");
						}
						sendResult(resultCode, 1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				sendResult(resultCode, 4);
			}

		}

	}

	/**
	 * 获取用户个人基本信息
	 */
	public void loadHomepage() {
		if (HttpUtil.isNetworkAvailable(context)) {
			cancelled = false;
			new Thread(new HomepageFetcher(this)).start();
		} else {
			sendResult(resultCode, 3);
		}
	}
}
