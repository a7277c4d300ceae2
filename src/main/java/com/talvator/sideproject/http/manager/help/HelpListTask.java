/*
 * Loads a list of help items. loadList starts a HelpListRunnable with the caller's URL and session
 * id, and onResponse rebuilds data from the reply's JSON array as NearbyUser objects. Unlike the
 * other help tasks, the result code comes from the constructor, so different instances can report
 * under different codes. Outcomes go to sendResult: 0 for success, 1 for a server failure, 2 for a
 * null reply, 3 when offline and 4 for a parse error.
 */
package com.talvator.sideproject.http.manager.help;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.talvator.sideproject.model.NearbyUser;

/**
 * 获取求助列表
 */
public class HelpListTask extends BaseManager {
    /**
     * The same list object is reused and refilled across calls.
     */
    public ArrayList data = null;
    public String defaultError = "获取失败";

    public String message;

    public String dataType;

    public HelpListTask(Context context, Handler handler, int resultCode) {
        super(context, handler);
        this.resultCode = resultCode;
    }

    public void onResponse(String response) {
        if (response == null) {
            sendResult(resultCode, 2);
            message = defaultError;
        } else {
            // The list is emptied before parsing, so a server failure or a parse error leaves it
            // empty rather than holding the previous results. A null reply leaves it untouched.
            if (data == null) {
                data = new ArrayList();
            } else {
                data.clear();
            }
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
                        JSONArray dataJson = json.getJSONArray("data");
                        if (dataJson != null) {
                            // For example, a data array of three objects yields three NearbyUser
                            // entries in reply order. A bad element throws and stops the filling,
                            // leaving the earlier entries in the list.
                            for (int i = 0; i < dataJson.length(); i++) {
                                NearbyUser item = NearbyUser.fromJson(dataJson.getJSONObject(i));
                                data.add(item);
                            }
                        }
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

    public void loadList(Map params, String url, String sessionId) {
        if (HttpUtil.isNetworkAvailable(context)) {
            cancelled = false;
            Thread thread = new Thread(new HelpListRunnable(this, url, params, sessionId));
            thread.start();
        } else {
            sendResult(resultCode, 3);
        }
    }
}
