/*
 * Submits a comment, with or without image files, and reports to a Handler as what = resultCode
 * (113), with a status in arg1. Both submit methods check connectivity, clear cancelled and start
 * a runnable that posts to the same endpoint and then calls handleResponse. On success, the
 * returned data object is parsed into the public comment field. A missing network gives status 3,
 * a missing reply gives status 2 and an unparsable reply gives status 4.
 */
package com.talvator.sideproject.http.manager.feed;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.FeedDetail;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class CommentSubmitManager extends BaseManager {

	public String errorMessage;
	public String dataType;
	public String defaultErrorMessage = "发送评论失败";
	/**
	 * Holds the comment the server sent back; a failed reply leaves it unchanged.
	 */
	public FeedDetail comment = null;

	public CommentSubmitManager(Context context, Handler handler) {
		super(context, handler);
		resultCode = 113;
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
						// Status 0 is posted only inside this branch, after data has been parsed
						// into comment.
						if (!jo.isNull("data")) {
							JSONObject data = jo.getJSONObject("data");
							this.comment = FeedDetail.fromJson(data);

							this.sendResult(resultCode, 0);

						}

					} else {

						if (!jo.isNull("message")) {
							errorMessage = jo.getString("message");
						} else {
							errorMessage = defaultErrorMessage;
						}

						// A type of -4 broadcasts the re-login intent and posts no status. Any
						// other failure posts status 2, the same status as an empty reply, not the
						// 1 that the sibling managers use.
						if (!jo.isNull("type") && -4 == jo.getInt("type")) {
							this.sendAction();
						} else {
							this.sendResult(resultCode, 2);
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

	public void submitComment(Map params) {
		if (HttpUtil.isNetworkAvailable(context)) {
			cancelled = false;
			new Thread(new SubmitCommentRunnable(this, params)).start();
		} else {
			this.sendResult(resultCode, 3);
		}
	}

	/**
	 * files goes as is to SubmitCommentWithImagesRunnable, which passes it to HttpUtil.post beside
	 * params.
	 */
	public void submitCommentWithImages(Map params,
			ArrayList files) {
		if (HttpUtil.isNetworkAvailable(context)) {
			cancelled = false;
			new Thread(new SubmitCommentWithImagesRunnable(this, params,
					files)).start();

		} else {
			this.sendResult(resultCode, 3);
		}
	}

}
