/*
 * Runnable that posts GameSubmitApi's parameters to the URL the caller chose and passes the raw
 * reply, possibly null, back to handleResponse on this worker thread.
 */
package com.talvator.sideproject.http.manager.game;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

class GameSubmitTask implements Runnable {
    final GameSubmitApi owner;
    private final String requestUrl;
    private final Map params;

    GameSubmitTask(GameSubmitApi api, String url, Map requestParams) {
        owner = api;
        requestUrl = url;
        params = requestParams;
    }
    @Override
    public void run() {
        // Unlike the picture task, the endpoint comes from the constructor; the current user's
        // login code is read at run time, not when the task is built.
        String result = HttpUtil.post(requestUrl, params, AppHelper.getUserInfo(owner.context).loginCode);
        Logger.debug("GameSubmitResultApi", "submit game result" + result);
        owner.handleResponse(result);
    }
}
