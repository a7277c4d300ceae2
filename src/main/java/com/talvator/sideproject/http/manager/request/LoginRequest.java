/*
 * Signs a user in and, on success, stores the returned user. The caller supplies both the result
 * code and the action URL. sendRequest starts a LoginTask on a new thread, or sends 3 when
 * offline. When the reply carries data, handleResponse builds a UserInfo, saves its XMPP host,
 * saves its login code as the cookie and writes the user to UserDao before sending 0.
 */
package com.talvator.sideproject.http.manager.request;

import android.content.Context;
import android.os.Handler;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.database.UserDao;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.http.xmpp.XmppConfig;
import com.talvator.sideproject.model.UserInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 用户登录请求
 *
 */
public class LoginRequest extends BaseManager {

    public String message;
    public String dataType;
    public String defaultError = "登录失败";

    public LoginRequest(Context context, Handler handler, int resultCode) {
        super(context, handler);
        localStore = new UserDao(context);
        this.resultCode = resultCode;
    }

    /**
     * Created in the constructor and used only on a successful reply, to store the signed-in user.
     */
    private UserDao localStore;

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
                // Failures send 1 without any type check or sendAction call.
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

                // All three saves run before result 0, so a throw from any of them skips 0 and
                // sends 4; a success reply without data counts as failure with result 1.
                if (!obj.isNull("data")) {
                    JSONObject jObject = obj.getJSONObject("data");
                    UserInfo user = UserInfo.fromJson(jObject);
                    XmppConfig.saveHost(user.xmppIp, context);
                    AppHelper.saveCookie(context, user.loginCode);
                    localStore.saveUser(user);
                    sendResult(resultCode, 0);
                } else {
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

    /**
     * action is the full URL LoginTask posts to.
     */
    public void sendRequest(Map params, String action) {
        if (HttpUtil.isNetworkAvailable(context)) {
            cancelled = false;
            Thread thread = new Thread(new LoginTask(this, action, params));
            thread.start();
        } else {
            sendResult(resultCode, 3);
        }
    }

}
