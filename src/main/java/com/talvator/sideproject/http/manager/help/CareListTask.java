/*
 * Runnable that posts CareListApi's parameters to the fixed care-list endpoint with the current
 * user's login code, logs the reply and passes it, possibly null, to handleResponse.
 */
package com.talvator.sideproject.http.manager.help;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

class CareListTask implements Runnable {
    final CareListApi owner;
    private final Map params;

    CareListTask(CareListApi api, Map requestParams) {
        owner = api;
        params = requestParams;
    }
    @Override
    public void run() {
        String result = HttpUtil.post("http://app.example//serv/forHelp!careList.action", params, AppHelper.getUserInfo(owner.context).loginCode);
        // Logging happens before parsing, so every raw reply is logged even if handleResponse then
        // fails.
        Logger.debug("获取关心列表列表", "获取关心列表列表---" + result);
        owner.handleResponse(result);
    }
}
