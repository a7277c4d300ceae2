/*
 * Loads feed items from a URL the caller chooses. fetchFeedList passes url, params and token to a
 * FeedListRunnable, which posts the request and calls handleResponse. The parsed items land in
 * feeds, and the Handler gets what = resultCode with a status in arg1. The what code comes from
 * the constructor, so several instances sharing one Handler can be told apart.
 */
package com.talvator.sideproject.http.manager.feed;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.FeedItem;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedListManager extends BaseManager {

	public String errorMessage;
	public String dataType;
	public String defaultErrorMessage = "获取失败";
	/**
	 * Starts null. The first non-null reply creates the list, and each later reply clears it and
	 * refills it.
	 */
	public ArrayList feeds = null;

	public FeedListManager(Context context, Handler handler, int code) {
		super(context, handler);
		resultCode = code;
	}

	public void handleResponse(String response) {

		if (response == null) {

			this.sendResult(resultCode, 2);
			this.errorMessage = defaultErrorMessage;
		} else {

			if (feeds == null) {
				feeds = new ArrayList();
			} else {
				feeds.clear();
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
						// There is no isNull check here, so a success reply without a data array
						// throws and ends as status 4, with feeds already emptied.
						JSONArray ja = jo.getJSONArray("data");

						FeedItem feed = null;
						if (ja != null) {
							for (int k = 0; k < ja.length(); k++) {
								JSONObject item = ja.getJSONObject(k);

								// Example: data holding two objects adds two FeedItem entries in
								// reply order before status 0 is posted.
								feed = FeedItem.fromJson(item);
								feeds.add(feed);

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

	public void fetchFeedList(Map params, String url, String token) {
		if (HttpUtil.isNetworkAvailable(context)) {
			cancelled = false;
			new Thread(new FeedListRunnable(this, url, params, token)).start();
		} else {
			this.sendResult(resultCode, 3);
		}
	}

}
