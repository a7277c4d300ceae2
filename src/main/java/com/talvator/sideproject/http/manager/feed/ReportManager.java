/*
 * Sends a report through a ReportRunnable and reports to the Handler as what = resultCode (165).
 * arg1 is 0 on a success state, 1 on any other state, 2 with no reply, 3 with no network and 4 on
 * a parse error. A failure reply with type -4 also broadcasts the re-login intent after status 1.
 */
package com.talvator.sideproject.http.manager.feed;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONObject;

public class ReportManager extends BaseManager {

	public String errorMessage;
	public String dataType;
	public String defaultErrorMessage = "举报失败";

	public ReportManager(Context context, Handler handler) {
		super(context, handler);
		resultCode = 165;
	}

	public void handleResponse(String response) {

		if (response == null) {

			this.sendResult(resultCode, 2);
			this.errorMessage = defaultErrorMessage;

		} else {

			try {
				JSONObject jo = new JSONObject(response);

				if (!jo.isNull("state")) {
					if (jo.getString("state").equals("success")) {
						if (!jo.isNull("message")) {
							errorMessage = jo.getString("message");
						}
						if (!jo.isNull("dataType")) {
							dataType = jo.getString("dataType");
						}
						jo.isNull("data");

						this.sendResult(resultCode, 0);

					} else {

						if (!jo.isNull("message")) {
							errorMessage = jo.getString("message");
						} else {
							errorMessage = defaultErrorMessage;
						}
						// errorMessage is set before this post: from the reply's message, or the
						// default text when it is absent.
						this.sendResult(resultCode, 1);

						if (!jo.isNull("type") && -4 == jo.getInt("type")) {
							this.sendAction();
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				this.sendResult(resultCode, 4);
				this.errorMessage = defaultErrorMessage;
			}
		}
	}

	public void reportComment(Map params) {
		if (HttpUtil.isNetworkAvailable(context)) {
			cancelled = false;
			new Thread(new ReportRunnable(this, params)).start();
		} else {
			this.sendResult(resultCode, 3);
		}
	}

}
