/*
 * Worker body for ReopenHelpTask: posts the reopen parameters with the current user's login code,
 * logs the parameters and the reply, and calls ReopenHelpTask.onResponse on this background
 * thread.
 */
package com.talvator.sideproject.http.manager.help;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class ReopenHelpRunnable implements Runnable {
    final ReopenHelpTask reopenHelpTask;
    private final Map params;

    ReopenHelpRunnable(ReopenHelpTask reopenHelpTask, Map params) {
        this.reopenHelpTask = reopenHelpTask;
        this.params = params;
    }

    @Override
    public void run() {
        // The endpoint is fixed, and only the parameters vary between calls.
        String response = HttpUtil.post("http://api.service.example//serv/forHelp!reOpenForHelp.action", params, AppHelper.getUserInfo(reopenHelpTask.context).loginCode);
        Logger.d("重新发布求助", "重新发布求助---" + params + "\n" + response);
        reopenHelpTask.onResponse(response);
    }
}
