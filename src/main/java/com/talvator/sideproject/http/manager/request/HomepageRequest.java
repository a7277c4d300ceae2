/*
 * Loads the counters for a user's personal page and reports under result code 138. sendRequest
 * hands params to a HomepageTask on a new thread, or sends 3 when offline. On success
 * handleResponse copies feedCount, followCount, integralCount and fansCount from the data object
 * into public string fields. These fields are set before result 0 is sent.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 加载个人主页请求
 *
 */
public class HomepageRequest extends BaseManager {

    public String message;
    public String dataType;
    /**
     * Left null, or holding a previous call's value, when the reply omits the matching key;
     * nothing resets these fields between calls.
     */
    public String followCount;
    public String fansCount;
    public String integralCount;

    public String feedCount;

    public String defaultError = "";

    public HomepageRequest(Context context, Handler handler) {
        super(context, handler);
        resultCode = 138;
    }

    @Override
    public void handleResponse(String response) {

        if (response == null) {
            sendResult(resultCode, 2);
            message = defaultError;
            return;
        }

        try {
            JSONObject obj = new JSONObject(response);

            if (!obj.isNull("state")) {
                // Failure path: message falls back to defaultError when the server gives none,
                // result 1 is sent, and a type of -4 also calls sendAction.
                if (!obj.getString("state").equals("success")) {
                    if (!obj.isNull("message")) {
                        message = obj.getString("message");
                    } else {
                        message = defaultError;
                    }
                    sendResult(resultCode, 1);
                    if (!obj.isNull("type") && -4 == obj.getInt("type")) {
                        sendAction();
                    }
                    return;
                }

                if (!obj.isNull("message")) {
                    message = obj.getString("message");
                }

                if (!obj.isNull("dataType")) {
                    dataType = obj.getString("dataType");
                }

                if (!obj.isNull("data")) {
                    // getJSONObject throws when data isn't an object; that lands in the catch and
                    // sends 4 instead of 0.
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null) {
                        if (!data.isNull("feedCount")) {
                            feedCount = data.getString("feedCount");
                        }

                        if (!data.isNull("followCount")) {
                            followCount = data.getString("followCount");
                        }

                        // The reply key is all lower case here, unlike the other counters.
                        if (!data.isNull("integralcount")) {
                            integralCount = data.getString("integralcount");
                        }

                        if (!data.isNull("fansCount")) {
                            fansCount = data.getString("fansCount");
                        }
                    }
                }

                sendResult(resultCode, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            sendResult(resultCode, 4);
            message = defaultError;
        }
    }

    public void sendRequest(Map params) {
        if (HttpUtil.isNetworkAvailable(context)) {
            cancelled = false;
            Thread thread = new Thread(new HomepageTask(this, params));
            thread.start();
        } else {
            sendResult(resultCode, 3);
        }
    }
}
