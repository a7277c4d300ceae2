/*
 * Publishes a new feed entry with attached files and parses the reply into a FeedItem. publishFeed
 * checks connectivity, then runs PublishFeedRunnable on a fresh thread, which calls parseResponse
 * there. parseResponse fills message, dataType and result, and sends a single outcome through
 * sendResult under resultCode. The outcome codes follow the same scheme as the other feed tasks: 0
 * success, 1 server failure, 2 null reply, 3 no network, 4 parse error.
 */
package com.talvator.sideproject.http.manager.feed;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.FeedItem;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class PublishFeedTask extends BaseManager {
	public String defaultErrorMessage = "发布失败";
	public String message;
	public String dataType;
	public FeedItem result = null;

	public PublishFeedTask(Context context, Handler handler) {
		super(context, handler);
		resultCode = 109;
	}

	@Override
	public void parseResponse(String jsonStr) {
		if (jsonStr == null) {
			sendResult(resultCode, 2);
			message = defaultErrorMessage;
			return;
		}

		try {
			JSONObject json = new JSONObject(jsonStr);
			if (!json.isNull("state")) {
				String state = json.getString("state");
				if (state.equals("success")) {
					if (!json.isNull("message")) {
						message = json.getString("message");
					}
					if (!json.isNull("dataType")) {
						dataType = json.getString("dataType");
					}

					// The data key is required here. If it is absent or not an object,
					// getJSONObject throws and the reply ends as outcome 4 rather than 0.
					result = FeedItem.fromJson(json.getJSONObject("data"));

					sendResult(resultCode, 0);
				} else {
					if (!json.isNull("message")) {
						message = json.getString("message");
					} else {
						message = defaultErrorMessage;
					}

					sendResult(resultCode, 1);// 请求到一个错误结果

					// 服务端返回 type -4 时另行通知
					if (!json.isNull("type")
							&& -4 == json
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

	/**
	 * Each call starts its own thread. Overlapping calls write the same message and result fields,
	 * so whichever reply is parsed last is what remains.
	 */
	public void publishFeed(Map request, ArrayList files) {
		if (HttpUtil.isNetworkAvailable(context)) {
			this.cancelled = false;
			Thread thread = new Thread(new PublishFeedRunnable(this, request,
					files));
			thread.start();
		} else {
			this.sendResult(resultCode, 3);
		}
	}
}
