/*
 * Runnable that posts a parameter map to a URL chosen by the caller, with the login code taken
 * from AppHelper.getUserInfo. It logs the raw reply and hands it to the owning
 * PushNotificationLoader's onResponse on the same thread that runs it.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class ActionTask implements Runnable {

    final PushNotificationLoader owner;
    private final String url;
    private final Map params;

    ActionTask(PushNotificationLoader owner, String url, Map params) {
        this.owner = owner;
        this.url = url;
        this.params = params;
    }

    @Override
    public void run() {
        String response = HttpUtil.post(url, params, AppHelper.getUserInfo(owner.context).loginCode);
        Logger.d("dev", "推送通知设置---" + response);
        owner.onResponse(response);
    }
}
