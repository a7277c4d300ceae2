/*
 * Loads the user's push notification settings. loadPushSettings runs an ActionTask on a new thread
 * with this loader and the caller's URL and parameters. onResponse copies the data object field by
 * field into a new NotifySettings held in pushSettings. Results go through sendResult with the
 * caller's result code: 0 for success, 1 for another state, 2 for a null reply, 3 with no network
 * and 4 when parsing throws.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.NotifySettings;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class PushNotificationLoader extends BaseManager {

	/**
	 * 服务器返回的消息
	 */
	public String message;
	/**
	 * 数据类型
	 */
	public String dataType;
	/**
	 * 推送通知设置
	 */
	public NotifySettings pushSettings;
	/**
	 * 默认的错误消息
	 */
	public String failMessage;
	public ArrayList items;

	public PushNotificationLoader(Context context, Handler handler,
			int resultCode) {
		super(context, handler);
		this.resultCode = resultCode;
		failMessage = "获取推送通知失败，请稍后重试";
		items = new ArrayList();
	}

	final void onResponse(String response) {
		if (response == null) {
			sendResult(resultCode, 2);
			message = failMessage;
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
						// has is true even for a JSON null, so the optJSONObject result is checked
						// again. When data is null or not an object, success is still reported and
						// pushSettings keeps its earlier value, which is null before any load.
						if (jObject.has("data")) {
							JSONObject object = jObject.optJSONObject("data");
							if (object != null) {
								// Each reply gets a fresh object, so a reference to an earlier
								// pushSettings is not changed by later loads. Keys absent from
								// data fall back to 0 for numeric fields and an empty string for
								// text fields.
								pushSettings = new NotifySettings();
								// Both date fields are read with optLong, so values beyond the int
								// range are kept whole.
								pushSettings.createDate = object
										.optLong("createDate");
								pushSettings.createUserId = object
										.optString("createUserID");
								pushSettings.createUserName = object
										.optString("createUserName");
								pushSettings.lastEditDate = object
										.optLong("lastEditDate");
								pushSettings.lastEditUserName = object
										.optString("lastEditUserName");
								pushSettings.ui = object.optString("ui");
								pushSettings.id = object.optString("id");
								pushSettings.feedComment = object
										.optInt("feedCommente");
								pushSettings.feedLike = object
										.optInt("feedLike");
								pushSettings.isFollow = object
										.optInt("isFollow");
								pushSettings.getIntegral = object
										.optInt("getIntegral");
								pushSettings.privateMessage = object
										.optInt("privateMessage");
								pushSettings.privateMessageSet = object
										.optInt("privateMessageSet");
								pushSettings.game = object.optInt("game");
							}
						}
						sendResult(resultCode, 0);
					} else {
						if (!jObject.isNull("message")) {
							message = jObject.getString("message");
						} else {
							message = failMessage;
						}
						sendResult(resultCode, 1);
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
	 * 推送通知设置
	 * 
	 * @param params 请求参数
	 * @param url 请求地址
	 */
	public void loadPushSettings(Map params, String url) {
		if (HttpUtil.isNetworkAvailable(context)) {
			cancelled = false;
			// ActionTask receives the endpoint from the caller rather than a fixed URL, together
			// with this loader and the request parameters.
			new Thread(new ActionTask(this, url, params)).start();
		} else {
			sendResult(resultCode, 3);
		}
	}
}
