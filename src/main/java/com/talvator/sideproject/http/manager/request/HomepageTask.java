/*
 * Worker for HomepageRequest. It posts params to the fixed personal-homepage action with the
 * current login code, logs params and reply together, and passes the reply to the owner's
 * handleResponse on this same thread.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class HomepageTask implements Runnable {

    final HomepageRequest owner;
    private final Map params;

    HomepageTask(HomepageRequest owner, Map params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        String response = HttpUtil.post("http://c.service.example//serv/user!personalHomepage.action", params, AppHelper.getUserInfo(owner.context).loginCode);

        Logger.d("个人首页", "个人首页---" + params + "\n" + response);

        owner.handleResponse(response);
    }
}
