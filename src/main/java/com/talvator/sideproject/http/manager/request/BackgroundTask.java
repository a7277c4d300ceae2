/*
 * Worker for BackgroundRequest. It posts an empty parameter map plus the file list to the fixed
 * background-update action with the current login code, logs the reply and hands it to the owner's
 * handleResponse on this same thread.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.ArrayList;
import java.util.Map;

class BackgroundTask implements Runnable {
    final BackgroundRequest owner;
    private final Map params;
    private final ArrayList list;

    BackgroundTask(BackgroundRequest owner, Map params, ArrayList list) {
        this.owner = owner;
        this.params = params;
        this.list = list;
    }

    @Override
    public void run() {
        String response = HttpUtil.post("http://c.service.example//serv/user!updateUserInfoBackground.action", params, list, AppHelper.getUserInfo(owner.context).loginCode);
        Logger.d("dev", "更新背景---" + response);
        owner.handleResponse(response);
    }

}
