/*
 * Fetches a list of HelpUser records into careList and reports through sendResult with result code
 * 151. loadCareList checks connectivity and starts a CareListTask. That task posts to a fixed
 * endpoint and calls handleResponse on the worker thread. Each element of the data array becomes
 * one HelpUser built by HelpUser.fromJson, in array order.
 */
package com.talvator.sideproject.http.manager.help;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.model.HelpUser;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CareListApi extends BaseManager {
    public String failMessage = "获取关心列表失败";
    public String message;
    public String dataType;

    /**
     * Raw ArrayList of HelpUser objects that is reused in place, so any reference a caller holds
     * is cleared and refilled by each non-null reply.
     */
    public ArrayList careList;

    public CareListApi(Context context, Handler handler) {
        super(context, handler);
        careList = new ArrayList();
        resultCode = 151;
    }

    public void loadCareList(Map params) {
        // Offline, status 3 is sent and no thread starts.
        if (!HttpUtil.isNetworkAvailable(context)) {
            sendResult(resultCode, 3);
        } else {
            // Resets the inherited cancelled flag before the request thread starts.
            cancelled = false;
            new Thread(new CareListTask(this, params)).start();
        }
    }

    public void handleResponse(String result) {
        if (result == null) {
            sendResult(resultCode, 2);
            message = failMessage;
        } else {
            // The list is emptied before parsing, so after an error state or a parse failure it
            // stays empty; a null result skips this and keeps the previous entries.
            if (careList == null) {
                careList = new ArrayList();
            } else {
                careList.clear();
            }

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

                        if (!jsonObject.isNull("data")) {
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            if (dataArray != null) {
                                // If an element is not a JSON object, getJSONObject throws;
                                // entries added so far stay in the list and the catch sends status
                                // 4.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject data = dataArray.getJSONObject(i);
                                    HelpUser user = HelpUser.fromJson(data);

                                    careList.add(user);
                                }
                            }
                        }
                        // Status 0 is sent even when data is absent, leaving careList empty.
                        sendResult(resultCode, 0);
                    } else {
                        if (!jsonObject.isNull("message")) {
                            message = jsonObject.getString("message");
                        } else {
                            message = failMessage;
                        }
                        sendResult(resultCode, 1);
                        if (!jsonObject.isNull("type")) { // 错误类型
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
