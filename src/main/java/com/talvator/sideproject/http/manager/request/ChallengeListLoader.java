/*
 * Loads the current user's challenge list. loadChallenges checks the network and starts a
 * ChallengeListFetcher thread, which later feeds the reply into onResponse. onResponse parses the
 * JSON into MatchRecord items and reports the outcome through sendResult under result code 156. It
 * sends 0 for success, 1 for any other state, 2 for a null reply and 4 when parsing or mapping
 * throws. loadChallenges sends 3 when no network is available. message, dataType and items are set
 * before the matching report goes out.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model2.MatchRecord;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengeListLoader extends BaseManager {

	/**
	 * 服务器返回的消息
	 */
	public String message;
	/**
	 * 数据
	 */
	public ArrayList items;
	/**
	 * 数据类型
	 */
	public String dataType;
	/**
	 * 默认的错误消息
	 */
	public String failMessage;

	public ChallengeListLoader(Context context, Handler handler) {
		super(context, handler);
		this.resultCode = 156;
		failMessage = "获取失败";
		items = null;

	}

	public void onResponse(String response) {
		if (response == null) {
			message = failMessage;
			sendResult(resultCode, 2);
		} else {
			try {
				// The list is created once, then cleared rather than replaced on each later reply,
				// so anyone holding the items reference sees its contents emptied and refilled.
				if (items == null) {
					items = new ArrayList();
				} else {
					items.clear();
				}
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
						// optJSONArray yields null when data is absent or not an array, so success
						// is still reported with an empty items list. Each element must be an
						// object, or getJSONObject throws and the catch reports code 4.
						JSONArray jsonArray = jObject.optJSONArray("data");
						if (jsonArray != null) {
							int length = jsonArray.length();
							for (int i = 0; i < length; i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								MatchRecord record = MatchRecord
										.fromJson(jsonObject);
								items.add(record);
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
						// This check runs after the code 1 report. A type of -4 also triggers
						// sendAction. A non-numeric type makes getInt throw, which reaches the
						// catch and sends a further report with code 4.
						if (!jObject.isNull("type")
								&& -4 == jObject.getInt("type")) {
							sendAction();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = failMessage;
				sendResult(resultCode, 4);
			}

		}

	}

	/**
	 * 加载我的挑战列表
	 * 
	 * @param params 请求参数
	 */
	public void loadChallenges(Map params) {
		// The inherited cancelled flag is cleared before the worker starts. Without a network no
		// thread starts and code 3 is sent at once.
		if (HttpUtil.isNetworkAvailable(context)) {
			cancelled = false;
			new Thread(new ChallengeListFetcher(this, params)).start();
		} else {
			sendResult(resultCode, 3);
		}
	}
}
