/*
 * Sends a feed-type save request to the server and reports whether it worked. saveFeedType checks
 * connectivity and runs SaveFeedTypeRunnable on a new thread, which calls parseResponse there. No
 * payload is kept from the reply, only message and dataType. One outcome code is sent through
 * sendResult under resultCode.
 */
package com.talvator.sideproject.http.manager.feed;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONObject;

public class SaveFeedTypeTask extends BaseManager {
	public String defaultErrorMessage = "保存主题失败";
	public String message;
	public String dataType;

	public SaveFeedTypeTask(Context context, Handler handler) {
		super(context, handler);
		resultCode = 107;
	}

	@Override
	public void parseResponse(String jsonStr) {
		if (jsonStr == null) {
			sendResult(resultCode, 2);
			message = defaultErrorMessage;
			return;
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

					// Success needs only state equal to success. When the reply omits message or
					// dataType, those fields keep their values from an earlier call.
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
			// Any JSON or type error lands here. If type was present but not an integer, this
			// outcome 4 follows the outcome 1 already sent.
			ex.printStackTrace();
			sendResult(resultCode, 4);
			message = defaultErrorMessage;
		}
	}

	public void saveFeedType(Map request) {
		if (HttpUtil.isNetworkAvailable(context)) {
			this.cancelled = false;
			Thread thread = new Thread(new SaveFeedTypeRunnable(this,
					request));
			thread.start();
		} else {
			this.sendResult(resultCode, 3);
		}
	}
}
