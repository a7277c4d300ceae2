/*
 * Runnable that posts HelpReplyApi's parameters without pictures to the reply endpoint with the
 * current user's login code and returns the raw reply to handleResponse on this thread.
 */
package com.talvator.sideproject.http.manager.help;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

class HelpReplyTask implements Runnable {
    final HelpReplyApi owner;
    private final Map params;

    HelpReplyTask(HelpReplyApi api, Map requestParams) {
        owner = api;
        params = requestParams;
    }
    @Override
    public void run() {
        String result = HttpUtil.post("http://app.example//serv/forHelp!doHelp.action", params, AppHelper.getUserInfo(owner.context).loginCode);
        // The log line includes the parameters as well as the reply, and it is written before
        // parsing.
        Logger.debug("发送回复", "发送回复---" + params + "\n" + result);
        owner.handleResponse(result);
    }
}
