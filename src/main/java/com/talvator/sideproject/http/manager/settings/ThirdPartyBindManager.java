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

	public void parseBindResponse(String serverResponse) {
		if (serverResponse == null) {
			sendResult(resultCode, 2);
			message = defaultError;
		} else {
			if (!serverResponse.equals("10002")) {
				if (!serverResponse.equals("10001")) {
					try {
						JSONObject localJSONObject = new JSONObject(
								serverResponse);
						if (!localJSONObject.isNull("state")) {
							String str = localJSONObject.getString("state");
							if (str.equals("success")) {
								if (!localJSONObject.isNull("message"))
									this.message = localJSONObject
											.getString("message");
								if (!localJSONObject.isNull("dataType"))
									this.dataType = localJSONObject
											.getString("dataType");
								if (!localJSONObject.isNull("data")) {
									JSONArray localJSONArray = localJSONObject
											.getJSONArray("data");

									if (localJSONArray != null) {
										UserInfo localUserInfo = AppHelper.getUserInfo(context);
										for (int i = 0;i < localJSONArray.length();i++) {
											JSONObject localJSONObject3 = localJSONArray
													.getJSONObject(i);
											if (!localJSONObject3
													.isNull("ACCOUNT"))
												localUserInfo.account = localJSONObject3
														.getString("ACCOUNT");
											if (!localJSONObject3
													.isNull("sinaLoginId"))
												localUserInfo.sinaLoginId = localJSONObject3
														.getString("sinaLoginId");
											if (!localJSONObject3
													.isNull("qqLoginId"))
												localUserInfo.qqLoginId = localJSONObject3
														.getString("qqLoginId");
										}
									}
									sendResult(resultCode, 0);
									return;
								}
								sendResult(resultCode, 0);
							} else {
								if (!localJSONObject.isNull("message"))
									this.message = localJSONObject
											.getString("message");
								else
									this.message = defaultError;
								sendResult(resultCode, 1);
							}
						}
					} catch (Exception localException) {
						localException.printStackTrace();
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

	public void loadBindList(Map params, String loginCode) {
		if (HttpUtil.isNetworkAvailable(context)) {  
			cancelled = false; 
			new Thread(new ThirdPartyBindTask(this, loginCode, params)).start();
		} else {
			sendResult(resultCode, 3);
		}
	}
}
