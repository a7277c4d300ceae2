/*
 * Fetches a list of comments on a background thread and reports the outcome to a Handler as
 * message what = resultCode (112), with a status in arg1. fetchComments checks connectivity,
 * clears cancelled and starts a CommentListRunnable, which posts the request and calls
 * handleResponse with the reply. handleResponse refills comments from the JSON data array and sets
 * errorMessage and dataType. The results stay in these public fields, and the message carries only
 * the status.
 */
package com.talvator.sideproject.http.manager.feed;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.FeedDetail;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListManager extends BaseManager {

	public String errorMessage;
	public String dataType;
	public String defaultErrorMessage = "获取评论列表失败";
	/**
	 * Reused across fetches: each non-null reply clears it in place rather than replacing it.
	 */
	public ArrayList comments = new ArrayList();

	public CommentListManager(Context context, Handler handler) {
		super(context, handler);
		resultCode = 112;
	}

	public void handleResponse(String response) {

		// Status 2 means no reply body came back; comments still hold the previous fetch's items
		// here.
		if (response == null) {

			this.sendResult(resultCode, 2);
			this.errorMessage = defaultErrorMessage;

		} else {

			if (comments == null) {
				comments = new ArrayList();
			} else {
				comments.clear();
			}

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

						if (!jo.isNull("data")) {
							JSONArray ja = jo.getJSONArray("data");

							FeedDetail comment = null;
							if (ja != null) {
								for (int k = 0; k < ja.length(); k++) {
									JSONObject item = ja.getJSONObject(k);

									comment = FeedDetail.fromJson(item);

									comments.add(comment);
								}
							}
						}
						this.sendResult(resultCode, 0);

					} else {

						if (!jo.isNull("message")) {
							errorMessage = jo.getString("message");
						} else {
							errorMessage = defaultErrorMessage;
						}

						this.sendResult(resultCode, 1);

						// Example: {"state":"fail","type":-4} sets errorMessage to the default
						// text, posts status 1, then broadcasts the AppConfig.userReLogin intent.
						if (!jo.isNull("type") && -4 == jo.getInt("type")) {
							this.sendAction();
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				// Malformed JSON or a data element that is not an object lands here as status 4,
				// so comments may hold only the items parsed before the failure.
				this.sendResult(resultCode, 4);
				this.errorMessage = defaultErrorMessage;
			}

		}
	}

	public void fetchComments(Map params) {
		if (HttpUtil.isNetworkAvailable(context)) {
			cancelled = false;
			new Thread(new CommentListRunnable(this, params)).start();
		} else {
			this.sendResult(resultCode, 3);
		}
	}

}
