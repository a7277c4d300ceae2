/*
 * Fetches the topic list and turns the JSON reply into Topic objects held in topics. fetchTopics
 * checks connectivity and starts a thread running FeedTypeListRunnable, which calls parseResponse
 * on that worker thread. parseResponse fills topics, message and dataType, then sends one outcome
 * through sendResult, tagged with resultCode. The outcomes are 0 on success, 1 when state is not
 * success, 2 for a null reply, 3 with no network and 4 when parsing throws. The public fields are
 * written on the worker thread.
 */
package com.talvator.sideproject.http.manager.feed;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.Topic;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedTypeListTask extends BaseManager {
	public String defaultErrorMessage = "获取主题列表失败";
	public String message;
	public String dataType;
	/**
	 * The list object is reused across calls. A null reply leaves the previous entries in place,
	 * because clearing happens only after the null check. An error reply or a failed parse leaves
	 * it empty or partly filled.
	 */
	public ArrayList topics = new ArrayList();

	public FeedTypeListTask(Context context, Handler handler) {
		super(context, handler);
		resultCode = 106;
	}

	@Override
	public void parseResponse(String jsonStr) {
		// The runnable passes through whatever HttpUtil.post returned. A null body is reported as
		// outcome 2 before topics is touched.
		if (jsonStr == null) {
			sendResult(resultCode, 2);
			message = defaultErrorMessage;
			return;
		}

		if (topics == null) {
			topics = new ArrayList();
		} else {
			topics.clear();
		}

		try {
			JSONObject obj = new JSONObject(jsonStr);

			if (!obj.isNull("state")) {
				if (obj.getString("state").equals("success")) {
					if (!obj.isNull("message")) {
						message = obj.getString("message");
					}
					if (!obj.isNull("dataType")) {
						dataType = obj.getString("dataType");
					}

					if (!obj.isNull("data")) {
						JSONArray arr = obj.getJSONArray("data");

						if (arr != null) {
							// Elements go through Topic.fromJson in array order. If an element is
							// not an object, getJSONObject throws, the catch sends outcome 4, and
							// topics keeps only the items before it.
							for (int i = 0; i < arr.length(); ++i) {
								Topic topic = Topic.fromJson(arr
										.getJSONObject(i));
								topics.add(topic);
							}
						}
					}
					sendResult(resultCode, 0);

				} else {
					if (!obj.isNull("message")) {
						message = obj.getString("message");
					} else {
						message = defaultErrorMessage;
					}

					sendResult(resultCode, 1);// 请求到一个错误结果

					// 服务端返回 type -4 时另行通知
					if (!obj.isNull("type")
							&& -4 == obj
									.getInt("type")) {
						sendAction();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			sendResult(resultCode, 4);
			message = defaultErrorMessage;
		}
	}

	public void fetchTopics(Map request) {
		if (HttpUtil.isNetworkAvailable(context)) {
			this.cancelled = false;
			Thread thread = new Thread(new FeedTypeListRunnable(this));
			thread.start();
		} else {
			// With no network, outcome 3 is sent at once on the caller's thread and no request is
			// made.
			this.sendResult(resultCode, 3);
		}
	}
}
