/*
 * Runs a blacklist operation at a caller-chosen action URL and reports the outcome under a
 * caller-chosen result code. sendRequest hands action and params to a BlacklistTask on a new
 * thread, or sends 3 when offline. handleResponse parses the JSON reply into message and dataType.
 * It sends 2 for a null reply, 1 for a non-success state, 0 on success and 4 on a parse error.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 处理黑名单
 *
 */
public class OperationRequest extends BaseManager {

    public String message;
    public String dataType;
    public String defaultError = "操作黑名单失败";

    public OperationRequest(Context context, Handler handler, int resultCode) {
        super(context, handler);
        this.resultCode = resultCode;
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

                    sendResult(resultCode, 1);

                    // A failure whose type is -4 also triggers sendAction, after result 1.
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
                }

                // data is checked but ignored; any success reply yields 0.
                sendResult(resultCode, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            sendResult(resultCode, 4);
            message = defaultError;
        }
    }

    /**
     * action is passed to BlacklistTask unchanged, alongside params.
     */
    public void sendRequest(Map params, String action) {
        if (HttpUtil.isNetworkAvailable(context)) {
            cancelled = false;
            Thread thread = new Thread(new BlacklistTask(this, action, params));
            thread.start();
        } else {
            sendResult(resultCode, 3);
        }
    }

}
