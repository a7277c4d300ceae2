/*
 * Runnable that posts HelpReplyApi's parameters together with the picture list to the reply
 * endpoint, using the current user's login code, and passes the raw reply back to handleResponse
 * on this worker thread.
 */
package com.talvator.sideproject.http.manager.help;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.ArrayList;
import java.util.Map;

class HelpReplyPictureTask implements Runnable {
    final HelpReplyApi owner;
    private final Map params;
    private final ArrayList pictures;

    HelpReplyPictureTask(HelpReplyApi api, Map requestParams, ArrayList list) {
        owner = api;
        params = requestParams;
        pictures = list;
    }
    @Override
    public void run() {
        // Same endpoint as HelpReplyTask; only this form of HttpUtil.post carries the pictures.
        String result = HttpUtil.post("http://app.example//serv/forHelp!doHelp.action",
                params, pictures, AppHelper.getUserInfo(owner.context).loginCode);
        Logger.debug("发送回复", "发送回复---" + params + "\n" + result);
        owner.handleResponse(result);
    }
}
