/*
 * Worker body for DeleteHelpTask: posts the cancel-help parameters with the current user's login
 * code, logs the request and the reply, and passes the reply to DeleteHelpTask.onResponse on this
 * same background thread.
 */
package com.talvator.sideproject.http.manager.help;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class DeleteHelpRunnable implements Runnable {
    final DeleteHelpTask deleteHelpTask;
    private final Map params;

    DeleteHelpRunnable(DeleteHelpTask deleteHelpTask, Map params) {
        this.deleteHelpTask = deleteHelpTask;
        this.params = params;
    }

    @Override
    public void run() {
        String response = HttpUtil.post("http://api.service.example//serv/forHelp!cancelForHelp.action", params, AppHelper.getUserInfo(deleteHelpTask.context).loginCode);
        Logger.d("删除求助", "删除求助---" + params + "\n" + response);
        // The task therefore parses the reply and reports its result off the main thread.
        deleteHelpTask.onResponse(response);
    }
}
