/*
 * Worker body for DeleteReplyTask: posts the reply-deletion parameters with the current user's
 * login code, logs them with the reply, and calls DeleteReplyTask.onResponse from this background
 * thread.
 */
package com.talvator.sideproject.http.manager.help;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;

import java.util.Map;

class DeleteReplyRunnable implements Runnable {
    final DeleteReplyTask deleteReplyTask;
    private final Map params;

    DeleteReplyRunnable(DeleteReplyTask deleteReplyTask, Map params) {
        this.deleteReplyTask = deleteReplyTask;
        this.params = params;
    }

    @Override
    public void run() {
        // The login code is looked up only when the thread runs.
        String response = HttpUtil.post("http://api.service.example//serv/forHelp!destroyHelp.action", params, com.talvator.sideproject.app.AppHelper.getUserInfo(deleteReplyTask.context).loginCode);
        Logger.d("删除回复", "删除回复---" + params + "\n" + response);
        deleteReplyTask.onResponse(response);
    }
}
