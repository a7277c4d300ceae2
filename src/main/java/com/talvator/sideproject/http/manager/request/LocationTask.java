/*
 * Sends the held parameters by HTTP POST on the thread that runs this task, logs them with the
 * reply, and hands the reply to the owning LocationRequest.
 */
package com.talvator.sideproject.http.manager.request;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class LocationTask implements Runnable {

    final LocationRequest owner;
    private final Map params;

    LocationTask(LocationRequest owner, Map params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        // The login code is read from the owner's context when the task runs, not when it is
        // built.
        String response = HttpUtil.post("http://c.service.example//serv/user!updateXYZ.action", params, AppHelper.getUserInfo(owner.context).loginCode);

        Logger.d("更新位置", "更新位置---" + params + "\n" + response);

        owner.handleResponse(response);
    }
}
