/*
 * Sends a logout request and reports under result code 101. sendRequest starts a LogoutTask on a
 * new thread, or sends 3 when offline. handleResponse maps the JSON reply to a status: 2 for null,
 * 1 when state isn't success, 0 on success and 4 when parsing throws. A failure whose type is -4
 * also calls sendAction, and a reply without state sends nothing.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 用户注销请求
 *
 */
public class LogoutRequest extends BaseManager {

    public String message;
    public String dataType;
    public String defaultError = "注销失败";

    public LogoutRequest(Context context, Handler handler) {
        super(context, handler);
        resultCode = 101;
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
                if (!obj.getString("state").equals("success")) {
                    if (!obj.isNull("message")) {
                        message = obj.getString("message");
                    } else {
                        message = defaultError;
                    }

                    // Result 1 is sent before the -4 check, so sendAction always follows the
                    // failure report.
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

                // Success carries no payload to read; message and dataType are the only state
                // kept.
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
            Thread thread = new Thread(new LogoutTask(this, params));
            thread.start();
        } else {
            sendResult(resultCode, 3);
        }
    }

}
