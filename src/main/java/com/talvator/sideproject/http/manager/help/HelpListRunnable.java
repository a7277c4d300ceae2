/*
 * Worker body for HelpListTask: posts the parameters to the caller's URL using the session id
 * passed in rather than the stored login code. It logs the reply and passes it to
 * HelpListTask.onResponse.
 */
package com.talvator.sideproject.http.manager.help;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class HelpListRunnable implements Runnable {
    final HelpListTask helpListTask;
    private final String url;
    private final Map params;
    /**
     * Captured when loadList runs, so this request uses the session id current at that moment.
     */
    private final String sessionId;

    HelpListRunnable(HelpListTask helpListTask, String url, Map params, String sessionId) {
        this.helpListTask = helpListTask;
        this.url = url;
        this.params = params;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        String response = HttpUtil.post(url, params, sessionId);
        Logger.d("获取helplist", "获取helplist---" + response + "\n" + url);
        helpListTask.onResponse(response);
    }
}
