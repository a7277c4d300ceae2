/*
 * Loads the user's third-party account bindings: loadBindList checks connectivity and starts a
 * ThirdPartyBindTask, whose thread posts to the given URL and passes the raw reply back to
 * parseBindResponse. Parsing copies binding IDs into the shared UserInfo and sets the public
 * message and dataType fields, then reports a status through sendResult with this manager's
 * resultCode.
 */
package com.talvator.sideproject.http.manager.settings;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdPartyBindManager extends BaseManager {
	public String dataType;
	public String message;
	public String defaultError;

	public ThirdPartyBindManager(Context context, Handler handler) {
		super(context, handler);
		resultCode = 1100;
		defaultError = "获取三方绑定列表失败";
	}

	/**
	 * Status codes sent: 0 when state is success, 1 for any other state or the bare replies
	 * "10001"/"10002", 2 for a null reply, 4 when parsing throws; loadBindList sends 3 when
	 * offline.
	 */
	public void parseBindResponse(String serverResponse) {
		if (serverResponse == null) {
			sendResult(resultCode, 2);
			message = defaultError;
		} else {
			if (!serverResponse.equals("10002")) {
				if (!serverResponse.equals("10001")) {
					try {
						JSONObject json = new JSONObject(
								serverResponse);
						if (!json.isNull("state")) {
							String state = json.getString("state");
							if (state.equals("success")) {
								if (!json.isNull("message"))
									this.message = json
											.getString("message");
								if (!json.isNull("dataType"))
									this.dataType = json
											.getString("dataType");
								if (!json.isNull("data")) {
									JSONArray bindings = json
											.getJSONArray("data");

									if (bindings != null) {
										UserInfo userInfo = AppHelper.getUserInfo(context);
										// Each binding entry overwrites the same UserInfo fields,
										// so with two entries both carrying qqLoginId the value
										// from the second is kept; absent keys leave the earlier
										// value in place.
										for (int i = 0;i < bindings.length();i++) {
											JSONObject binding = bindings
													.getJSONObject(i);
											if (!binding
													.isNull("ACCOUNT"))
												userInfo.account = binding
														.getString("ACCOUNT");
											if (!binding
													.isNull("sinaLoginId"))
												userInfo.sinaLoginId = binding
														.getString("sinaLoginId");
											if (!binding
													.isNull("qqLoginId"))
												userInfo.qqLoginId = binding
														.getString("qqLoginId");
										}
									}
									sendResult(resultCode, 0);
									return;
								}
								// A success without a data key still reports 0, leaving UserInfo
								// unchanged.
								sendResult(resultCode, 0);
							} else {
								if (!json.isNull("message"))
									this.message = json
											.getString("message");
								else
									this.message = defaultError;
								sendResult(resultCode, 1);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						sendResult(resultCode, 4);
						this.message = defaultError;
					}
				} else {
					sendResult(resultCode, 1);
				}
			} else {
				sendResult(resultCode, 1);
			}
		}
	}

	public void loadBindList(Map params, String url) {
		if (HttpUtil.isNetworkAvailable(context)) {  
			cancelled = false; 
			new Thread(new ThirdPartyBindTask(this, url, params)).start();
		} else {
			sendResult(resultCode, 3);
		}
	}
}
