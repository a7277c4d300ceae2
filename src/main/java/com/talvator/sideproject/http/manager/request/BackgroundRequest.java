/*
 * Uploads a FileEntry as the user's background and reports the outcome through sendResult under
 * result code 109. setBackground wraps the file in a one-element list and starts a BackgroundTask
 * on a new thread. When there is no network it sends 3 at once instead. handleResponse parses the
 * JSON reply into message and dataType and picks the status.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model2.FileEntry;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改背景请求
 *
 */
public class BackgroundRequest extends BaseManager {

    public String message;
    public String dataType;
    public String defaultError = "更改背景失败，请稍后重试";

    public BackgroundRequest(Context context, Handler handler) {
        super(context, handler);
        resultCode = 109;
    }

    public FileEntry background;

    /**
     * Overwrites the given entry's paramName with "background", so background must not be null;
     * the request carries no other parameters, hence the empty map.
     */
    public void setBackground(FileEntry background) {
        this.background = background;

        background.paramName = "background";
        ArrayList<FileEntry> list = new ArrayList<FileEntry>();
        list.add(background);
        HashMap map = new HashMap();
        if (HttpUtil.isNetworkAvailable(context)) {
            cancelled = false;
            Thread thread = new Thread(new BackgroundTask(this, map, list));
            thread.start();
        } else {
            sendResult(resultCode, 3);
        }
    }

    @Override
    public void handleResponse(String response) {
        if (response == null) {
            sendResult(resultCode, 2);
            message = defaultError;
            return;
        }

        try {
            // Preset so that every failure path below that finds no server message still leaves a
            // readable error.
            message = defaultError;
            JSONObject obj = new JSONObject(response);

            // A reply without a state key, or with a null one, sends no result at all.
            if (!obj.isNull("state")) {
                if (!obj.getString("state").equals("success")) {
                    if (!obj.isNull("message")) {
                        message = obj.getString("message");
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

                // Success needs data to be true: true gives 0, false or a missing data key gives
                // 1, and a value org.json can't read as a boolean throws and gives 4.
                if (!obj.isNull("data")) {
                    if (obj.getBoolean("data")) {
                        sendResult(resultCode, 0);
                    } else {
                        sendResult(resultCode, 1);
                    }
                } else {
                    sendResult(resultCode, 1);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            sendResult(resultCode, 4);
        }
    }
}
