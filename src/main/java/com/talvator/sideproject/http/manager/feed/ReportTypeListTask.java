/*
 * Loads the list of report types and turns each JSON entry into a ChoiceItem in reportTypes.
 * fetchReportTypes checks connectivity and starts ReportTypeListRunnable on a new thread, which
 * calls parseResponse there. parseResponse sets message, dataType and reportTypes, and sends one
 * outcome through sendResult under resultCode. Outcome 0 is sent on success, 1 on a server
 * failure, 2 for a null reply, 3 with no network and 4 when parsing throws.
 */
package com.talvator.sideproject.http.manager.feed;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.ChoiceItem;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportTypeListTask extends BaseManager {

	public String defaultErrorMessage = "获取失败";
	public String message;
	public String dataType;
	/**
	 * The list is cleared at the start of every non-null reply. A null reply keeps the previous
	 * entries, while an error reply leaves the list empty.
	 */
	public ArrayList reportTypes = new ArrayList();

	public ReportTypeListTask(Context context, Handler handler) {
		super(context, handler);
		this.resultCode = 114;
	}

	@Override
	public void parseResponse(String jsonStr) {
		if (jsonStr == null) {
			sendResult(resultCode, 2);
			message = defaultErrorMessage;
			return;
		}

		if (reportTypes == null) {
			reportTypes = new ArrayList();
		} else {
			reportTypes.clear();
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

					// A missing or null data key still counts as success, giving an empty list and
					// outcome 0.
					if (!json.isNull("data")) {
						JSONArray arr = json.getJSONArray("data");
						if (arr != null) {
							for (int i = 0; i < arr.length(); ++i) {
								// If an element is not an object, getJSONObject throws. The catch
								// then sends outcome 4, with the list holding only the items
								// parsed before it.
								JSONObject item = arr.getJSONObject(i);

								// Each field is copied only when its key is present and non-null.
								// A missing key leaves that ChoiceItem field at whatever the
								// ChoiceItem constructor sets.
								ChoiceItem report = new ChoiceItem();

								if (!item.isNull("code")) {
									report.name = item.getString("code");
								}

								if (!item.isNull("orders")) {
									report.value = item.getString("orders");
								}

								if (!item.isNull("value")) {
									report.code = item.getString("value");
								}

								reportTypes.add(report);

							}
						}
					}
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

	public void fetchReportTypes(Map request) {
		if (HttpUtil.isNetworkAvailable(context)) {
			this.cancelled = false;
			Thread thread = new Thread(new ReportTypeListRunnable(this,
					request));
			thread.start();
		} else {
			this.sendResult(resultCode, 3);
		}
	}
}
