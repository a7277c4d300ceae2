/*
 * Runnable that posts HelpCareApi's parameters to the fixed care endpoint with the current user's
 * login code and hands the raw reply to handleResponse on this worker thread.
 */
package com.talvator.sideproject.http.manager.help;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

class HelpCareTask implements Runnable {
    final HelpCareApi owner;
    private final Map params;

    HelpCareTask(HelpCareApi api, Map requestParams) {
        owner = api;
        params = requestParams;
    }
    @Override
    public void run() {
        String result = HttpUtil.post("http://app.example//serv/forHelp!doCare.action", params, AppHelper.getUserInfo(owner.context).loginCode);
        // The reply is logged before parsing, null included.
        Logger.debug("关心", "关心---" + result + "\n");
        owner.handleResponse(result);
    }
}
