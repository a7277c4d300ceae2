/*
 * Worker for SettingsRequest. It posts params to the fixed personal-settings action with the
 * current login code, logs params and reply, and passes the reply to the owner's handleResponse on
 * this same thread.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class SettingsTask implements Runnable {

    final SettingsRequest owner;
    private final Map params;

    SettingsTask(SettingsRequest owner, Map params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        String response = HttpUtil.post("http://c.service.example//serv/user!personalSet.action", params, AppHelper.getUserInfo(owner.context).loginCode);

        Logger.d("保存设置", "保存设置---" + params + "\n" + response);

        owner.handleResponse(response);
    }
}
