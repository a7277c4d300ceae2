/*
 * Runnable that posts AdoptHelpApi's parameters to the fixed adopt endpoint with the current
 * user's login code and returns the raw reply to handleResponse on this thread.
 */
package com.talvator.sideproject.http.manager.help;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

class AdoptHelpTask implements Runnable {
    final AdoptHelpApi owner;
    private final Map params;

    AdoptHelpTask(AdoptHelpApi api, Map requestParams) {
        owner = api;
        params = requestParams;
    }
    @Override
    public void run() {
        String result = HttpUtil.post("http://app.example//serv/forHelp!adoptHelp.action", params, AppHelper.getUserInfo(owner.context).loginCode);
        // The log line includes the full parameter map as well as the reply, and it is written
        // before parsing.
        Logger.debug("采纳回复", "采纳回复---" + params.toString() + "\n" + result);
        owner.handleResponse(result);
    }
}
