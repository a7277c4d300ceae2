/*
 * Worker for LoginRequest. It posts params to the URL the caller passed as action, passing null as
 * the login code, then logs the reply and calls the owner's handleResponse on this same thread.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class LoginTask implements Runnable {

    final LoginRequest owner;
    private final String url;
    private final Map params;

    LoginTask(LoginRequest owner, String url, Map params) {
        this.owner = owner;
        this.url = url;
        this.params = params;
    }

    @Override
    public void run() {
        String response = HttpUtil.post(url, params, null);
        Logger.d("用户登录", "用户登录---" + response);
        owner.handleResponse(response);
    }

}
