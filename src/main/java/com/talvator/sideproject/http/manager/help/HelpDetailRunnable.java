/*
 * Worker body for HelpDetailTask: posts the parameters to whatever URL the caller gave, signed
 * with the current user's login code. It logs the reply together with the URL and hands the reply
 * to HelpDetailTask.onResponse.
 */
package com.talvator.sideproject.http.manager.help;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class HelpDetailRunnable implements Runnable {
    final HelpDetailTask helpDetailTask;
    /**
     * Unlike the other runnables here, this one takes its endpoint from the caller.
     */
    private final String url;
    private final Map params;

    HelpDetailRunnable(HelpDetailTask helpDetailTask, String url, Map params) {
        this.helpDetailTask = helpDetailTask;
        this.url = url;
        this.params = params;
    }

    @Override
    public void run() {
        String response = HttpUtil.post(url, params, AppHelper.getUserInfo(helpDetailTask.context).loginCode);
        Logger.d("获取helpdetail", "获取helpdetail---" + response + "\n" + url);
        helpDetailTask.onResponse(response);
    }
}
