/*
 * Deletes a reply. deleteReply starts a DeleteReplyRunnable thread when the network is available,
 * and that thread feeds the server reply into onResponse. The reply's message and dataType land in
 * public fields. The outcome goes to sendResult under result code 127: 0 for success, 1 for a
 * server failure, 2 for a null reply, 3 when offline and 4 for a parse error.
 */
package com.talvator.sideproject.http.manager.help;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 删除回复
 */
public class DeleteReplyTask extends BaseManager  {
    public String message;
    public String defaultError = "删除回复失败";

    public String dataType;

    public DeleteReplyTask(Context context, Handler handler) {
        super(context, handler);
        // Callers tell this task's results apart by the code 127.
        resultCode = 127;
    }

    public void onResponse(String response) {
        if (response == null) {
            // A null reply is reported as 2, and message is then set to the default error text.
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
                        json.isNull("data");
                        sendResult(resultCode, 0);
                    } else {
                        // A failure without its own message falls back to defaultError.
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

    public void deleteReply(Map params) {
        if (HttpUtil.isNetworkAvailable(context)) {
            cancelled = false;
            Thread thread = new Thread(new DeleteReplyRunnable(this, params));
            thread.start();
        } else {
            // When offline, 3 is reported at once on the calling thread and no thread is started.
            sendResult(resultCode, 3);
        }
    }
}
