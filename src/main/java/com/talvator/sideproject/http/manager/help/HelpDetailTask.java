/*
 * Loads one help item. loadDetail starts a HelpDetailRunnable against a caller-supplied URL, and
 * onResponse turns the reply into a NearbyUser stored in data. Outcomes go to sendResult under
 * result code 122: 0 for success, 1 for a server failure, 2 for a null reply, 3 when offline and 4
 * for a parse error. message and dataType are filled from the reply.
 */
package com.talvator.sideproject.http.manager.help;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.NearbyUser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取求助详情
 */
public class HelpDetailTask extends BaseManager {
    /**
     * Stays null until the first successful reply and keeps the previous item after a failed one.
     */
    public NearbyUser data = null;
    public String defaultError = "获取失败";

    public String message;

    public String dataType;

    public HelpDetailTask(Context context, Handler handler) {
        super(context, handler);
        resultCode = 122;
    }

    public void onResponse(String response) {
        if (response == null) {
            sendResult(resultCode, 2);
            message = defaultError;
        } else {
            try {
                JSONObject json = new JSONObject(response);
                if (!json.isNull("state")) {
                    if (json.getString("state").equals("success")) {
                        if (!json.isNull("message")) {
                            message = json.getString("message");
                        }
                        if (!json.isNull("dataType")) {
                            dataType = json.getString("dataType");
                        }
                        // getJSONObject throws when data is missing or is not an object, so such a
                        // reply ends in the catch and is reported as 4 instead of 0.
                        data = NearbyUser.fromJson(json.getJSONObject("data"));
                        sendResult(resultCode, 0);
                    } else {
                        if (!json.isNull("message")) {
                            message = json.getString("message");
                        } else {
                            message = defaultError;
                        }
                        sendResult(resultCode, 1);
                        if (!json.isNull("type") &&
                                -4 == json.getInt("type")) {
                            sendAction();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendResult(resultCode, 4);
                message = defaultError;
            }
        }
    }

    /**
     * The parameter order here is params then url, while the runnable's constructor takes url then
     * params.
     */
    public void loadDetail(Map params, String url) {
        if (HttpUtil.isNetworkAvailable(context)) {
            cancelled = false;
            Thread thread = new Thread(new HelpDetailRunnable(this, url, params));
            thread.start();
        } else {
            sendResult(resultCode, 3);
        }
    }
}
