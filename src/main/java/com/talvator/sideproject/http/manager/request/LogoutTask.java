/*
 * Worker for LogoutRequest. It posts params to the fixed logout action, still sending the current
 * login code, logs the reply and calls the owner's handleResponse on this same thread.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class LogoutTask implements Runnable {
    final LogoutRequest owner;
    private final Map params;

    LogoutTask(LogoutRequest owner, Map params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        String response = HttpUtil.post("http://c.service.example//serv/user!logout.action", params, AppHelper.getUserInfo(owner.context).loginCode);
        Logger.d("注销", "注销---" + response);
        owner.handleResponse(response);
    }

}
