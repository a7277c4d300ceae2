/*
 * Publishes a help request. publish starts a PublishHelpRunnable with the form parameters and the
 * image list, and onResponse reads the created item from the reply into data as a NearbyUser.
 * Outcomes go to sendResult under result code 110: 0 for success, 1 for a server failure, 2 for a
 * null reply, 3 when offline and 4 for a parse error. message and dataType are copied from the
 * reply.
 */
package com.talvator.sideproject.http.manager.help;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.NearbyUser;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布求助
 */
public class PublishHelpTask extends BaseManager {
    public NearbyUser data = null;
    public String defaultError = "发布失败";

    public String message;
    public String dataType;

    public PublishHelpTask(Context context, Handler handler) {
        super(context, handler);
        resultCode = 110;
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
                        // A success reply lacking a data object throws here and is reported as 4,
                        // not 0.
                        data = NearbyUser.fromJson(json.getJSONObject("data"));
                        sendResult(resultCode, 0);
                    } else {
                        if (!json.isNull("message")) {
                            message = json.getString("message");
                        } else {
                            message = defaultError;
                        }
                        sendResult(resultCode, 1);
                        // A failure with type -4 also calls sendAction once the failure result has
                        // been sent.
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

    public void publish(Map params, ArrayList files) {
        if (HttpUtil.isNetworkAvailable(context)) {
            cancelled = false;
            // params and files go straight to the runnable, so changing them before the thread
            // posts can change what is sent.
            Thread thread = new Thread(new PublishHelpRunnable(this, params, files));
            thread.start();
        } else {
            sendResult(resultCode, 3);
        }
    }

}
