/*
 * Fetches a list of FanItem entries from the praise-list endpoint and posts to the Handler as what
 * = resultCode (117), with a status in arg1. fetchPraiseList checks connectivity, clears cancelled
 * and starts a PraiseListRunnable, whose reply reaches handleResponse. On a success state, praises
 * is refilled from the data array, and errorMessage and dataType are updated.
 */
package com.talvator.sideproject.http.manager.feed;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.FanItem;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PraiseListManager extends BaseManager {

	public String errorMessage;
	public String dataType;
	public String defaultErrorMessage = "获取赞列表失败";
	/**
	 * Reused across fetches: each non-null reply clears it in place.
	 */
	public ArrayList praises = new ArrayList();

	public PraiseListManager(Context context, Handler handler) {
		super(context, handler);
		resultCode = 117;
	}

	public void handleResponse(String response) {

		if (response == null) {

			this.sendResult(resultCode, 2);
			this.errorMessage = defaultErrorMessage;

		} else {

			// Cleared before parsing, so a reply that fails later leaves it empty or partly
			// filled.
			if (praises == null) {
				praises = new ArrayList();
			} else {
				praises.clear();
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

						// A success reply with null or missing data still posts status 0, with
						// praises empty.
						if (!jo.isNull("data")) {
							JSONArray ja = jo.getJSONArray("data");

							FanItem praise = null;
							if (ja != null) {
								for (int k = 0; k < ja.length(); k++) {
									JSONObject item = ja.getJSONObject(k);

									praise = FanItem.fromJson(item);

									praises.add(praise);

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

						// Example: {"state":"fail","message":"x","type":-4} sets errorMessage to
						// "x", posts status 1, then broadcasts the re-login intent.
						if (!jo.isNull("type") && -4 == jo.getInt("type")) {
							this.sendAction();
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				// Invalid JSON or a non-object array element gives status 4 and the default error
				// text.
				this.sendResult(resultCode, 4);
				this.errorMessage = defaultErrorMessage;
			}

		}
	}

	public void fetchPraiseList(Map params) {
		if (HttpUtil.isNetworkAvailable(context)) {
			cancelled = false;
			new Thread(new PraiseListRunnable(this, params)).start();
		} else {
			this.sendResult(resultCode, 3);
		}
	}

}
