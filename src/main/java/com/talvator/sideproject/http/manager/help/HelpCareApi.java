/*
 * Sends a care request and keeps the user record the server returns, reporting through sendResult
 * with result code 123. care checks connectivity and starts a HelpCareTask. That task posts to a
 * fixed endpoint and calls handleResponse on the worker thread. On success, the data object is
 * turned into a NearbyUser by NearbyUser.fromJson and stored in careInfo.
 */
package com.talvator.sideproject.http.manager.help;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.model.NearbyUser;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 加关心接口请求manager
 */
public class HelpCareApi extends BaseManager {
    private static final String TAG = "HelpCareHttpManager";

    /**
     * Null until the first successful reply; failure paths leave it as it is, so it may still hold
     * an earlier result.
     */
    public NearbyUser careInfo = null;

    public String failMessage = "关心失败";
    public String message;
    public String dataType;

    public HelpCareApi(Context context, Handler handler) {
        super(context, handler);
        resultCode = 123;
    }

    /**
     * 关心某个互助
     *
     * @param params 网络参数
     */
    public void care(Map params) {
        // Offline, status 3 is reported without starting a thread.
        if (!HttpUtil.isNetworkAvailable(context)) {
            sendResult(resultCode, 3);
        } else {
            // Resets the inherited cancelled flag before the request thread starts.
            cancelled = false;
            new Thread(new HelpCareTask(this, params)).start();
        }
    }

    public void handleResponse(String result) {
        if (result == null) {
            sendResult(resultCode, 2);
            message = failMessage;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (!jsonObject.isNull("state")) {
                    String state = jsonObject.getString("state");
                    if (state.equals("success")) {
                        if (!jsonObject.isNull("message")) {
                            message = jsonObject.getString("message");
                        }
                        if (!jsonObject.isNull("dataType")) {
                            dataType = jsonObject.getString("dataType");
                        }
                        // Here data is required: getJSONObject throws when data is missing or
                        // null, which reaches the catch and reports status 4 instead of 0.
                        careInfo = NearbyUser.fromJson(jsonObject.getJSONObject("data"));
                        sendResult(resultCode, 0);
                    } else {
                        if (!jsonObject.isNull("message")) {
                            message = jsonObject.getString("message");
                        } else {
                            message = failMessage;
                        }
                        sendResult(resultCode, 1);
                        if (!jsonObject.isNull("type")) { // 错误类型
                            // After status 1, a type of -4 also calls sendAction.
                            if (-4 == jsonObject.getInt("type")) {
                                sendAction();
                            }
                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                sendResult(resultCode, 4);
                message = failMessage;
            }
        }
    }

}
