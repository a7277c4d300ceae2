/*
 * Asks the server to adopt a reply to a help request and reports the outcome through sendResult
 * with result code 126. adopt records the help id, checks connectivity and starts an
 * AdoptHelpTask. That task posts to a fixed endpoint and calls handleResponse on the worker
 * thread. Only message and dataType are read from a successful reply.
 */
package com.talvator.sideproject.http.manager.help;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONObject;

public class AdoptHelpApi extends BaseManager {
    public String failMessage = "采纳回复失败";
    public String message;
    public String dataType;

    /**
     * adopt stores this before the network check, so it holds the id of the latest attempt even
     * when that attempt stops for lack of network; this class never adds it to the request
     * parameters.
     */
    public String helpId;

    public AdoptHelpApi(Context context, Handler handler) {
        super(context, handler);
        resultCode = 126;
    }

    public void adopt(Map params, String helpId) {
        this.helpId = helpId;
        if (!HttpUtil.isNetworkAvailable(context)) {
            // Offline, status 3 is reported and no thread starts.
            sendResult(resultCode, 3);
        } else {
            // Resets the inherited cancelled flag before the request thread starts.
            cancelled = false;
            new Thread(new AdoptHelpTask(this, params)).start();
        }
    }

    public void handleResponse(String result) {
        if (result == null) {
            sendResult(resultCode, 2);
            message = failMessage;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A reply without state reports status 1 with failMessage.
                if (!jsonObject.isNull("state")) {
                    String state = jsonObject.getString("state");
                    if (state.equals("success")) {
                        if (!jsonObject.isNull("message")) {
                            message = jsonObject.getString("message");
                        }
                        if (!jsonObject.isNull("dataType")) {
                            dataType = jsonObject.getString("dataType");
                        }
                        sendResult(resultCode, 0);
                    } else {
                        if (!jsonObject.isNull("message")) {
                            message = jsonObject.getString("message");
                        } else {
                            message = failMessage;
                        }
                        sendResult(resultCode, 1);
                        // After status 1 has been sent, a type of -4 additionally calls
                        // sendAction.
                        if (!jsonObject.isNull("type")) { // 错误类型
                            if (-4 == jsonObject.getInt("type")) {
                                sendAction();
                            }
                        }
                    }
                } else {
                    message = failMessage;
                    sendResult(resultCode, 1);
                }
            } catch (Exception e) {
                // Malformed JSON or a non-integer type reports status 4.
                e.printStackTrace();
                sendResult(resultCode, 4);
                message = failMessage;
            }
        }
    }
}
