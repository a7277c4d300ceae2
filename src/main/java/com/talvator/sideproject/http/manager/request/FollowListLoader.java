/*
 * Loads one page of the users the current user follows. loadFollowList starts a FollowListFetcher
 * thread, and onResponse parses its reply into UserInfo items. Outcomes go through sendResult with
 * the caller-supplied result code: 0 on a success state, 1 on any other state, 2 for a null reply,
 * 3 when no network is available and 4 when parsing throws.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowListLoader extends BaseManager {

	/**
	 * 服务器返回的消息
	 */
	public String message;
	/**
	 * 关注列表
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

	public FollowListLoader(Context context, Handler handler, int resultCode) {
		super(context, handler);
		this.resultCode = resultCode;
		failMessage = "获取关注列表失败";
		items = new ArrayList();
	}

	/**
	 * This method appends to items instead of clearing it, so it relies on loadFollowList to hand
	 * each request a fresh list.
	 */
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
						// A missing or null data entry still counts as success with no items. A
						// data value that is not an array makes getJSONArray throw, which reports
						// code 4.
						if (!jObject.isNull("data")) {
							JSONArray jsonArray = jObject.getJSONArray("data");
							int length = jsonArray.length();
							for (int i = 0; i < length; i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								UserInfo info = UserInfo
										.fromJson(jsonObject);
								items.add(info);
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
	 * 加载关注列表
	 * 
	 * @param pageNumber 页码
	 * @param pageCount 每页数量
	 */
	public void loadFollowList(int pageNumber, int pageCount) {
		if (HttpUtil.isNetworkAvailable(context)) {
			cancelled = false;
			// Each request gets a new list, so a reference taken from an earlier load keeps that
			// page's users unchanged while this load starts empty.
			items = new ArrayList();
			new Thread(new FollowListFetcher(this, pageNumber, pageCount))
					.start();
		} else {
			sendResult(resultCode, 3);
		}
	}
}
