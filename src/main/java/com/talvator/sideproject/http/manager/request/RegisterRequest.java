/*
 * Registers a new account, optionally with a list of files, and stores the returned user on
 * success. sendRequest records account and password from params, then starts a RegisterTask on a
 * new thread, or sends 3 when offline. On a success reply carrying data, handleResponse saves the
 * user's XMPP host, login cookie and UserDao record. When both credentials were captured it also
 * writes them to the private SET preferences, then sends 0 under result code 104.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.database.UserDao;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.http.xmpp.XmppConfig;
import com.talvator.sideproject.model.UserInfo;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户注册请求
 *
 */
public class RegisterRequest extends BaseManager {

    public String message;
    public String dataType;
    public String defaultError = "注册失败";
    private UserDao localStore;

    public RegisterRequest(Context context, Handler handler) {
        super(context, handler);
        localStore = new UserDao(context);
        resultCode = 104;
    }

    /**
     * Captured on the calling thread in sendRequest and read later by handleResponse on the worker
     * thread; they keep a previous call's values when params lacks the key.
     */
    private String account;
    private String password;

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
                    return;
                }

                if (!obj.isNull("message")) {
                    message = obj.getString("message");
                }

                if (!obj.isNull("dataType")) {
                    dataType = obj.getString("dataType");
                }

                if (!obj.isNull("data")) {
                    JSONObject jObject = obj.getJSONObject("data");
                    UserInfo user = UserInfo.fromJson(jObject);
                    XmppConfig.saveHost(user.xmppIp, context);
                    AppHelper.saveCookie(context, user.loginCode);
                    localStore.saveUser(user);

                    // Credentials are saved only when both are non-empty and a context exists;
                    // commit writes synchronously on this worker thread before result 0 is sent.
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && context != null) {
                        SharedPreferences settings = context.getSharedPreferences("SET", Context.MODE_PRIVATE);
                        settings.edit().putString("account", account).putString("password", password).commit();
                    }
                    sendResult(resultCode, 0);
                } else {
                    // A success state without data is treated as failure.
                    message = defaultError;
                    sendResult(resultCode, 1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            sendResult(resultCode, 4);
            message = defaultError;
        }
    }

    public void sendRequest(Map params, ArrayList fileList) {
        if (HttpUtil.isNetworkAvailable(context)) {
            cancelled = false;
            // params must not be null, and the account and password values must be Strings, or the
            // cast throws ClassCastException before any thread starts.
            if (params.containsKey("account")) {
                account = (String) params.get("account");
            }
            if (params.containsKey("password")) {
                password = (String) params.get("password");
            }
            Thread thread = new Thread(new RegisterTask(this, params, fileList));
            thread.start();
        } else {
            sendResult(resultCode, 3);
        }
    }
}
