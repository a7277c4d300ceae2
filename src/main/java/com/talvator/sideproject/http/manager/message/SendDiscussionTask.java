/*
 * Posts a reply with the given content to a discussion and reports the outcome to the caller's
 * Handler through DiscussionManager.sendResult. It runs on the manager's separate send executor,
 * so replies queue among themselves and not behind create or delete work. It reports with the same
 * what codes as discussion creation, so a Handler receiving both cannot tell them apart from the
 * message alone.
 */
package com.talvator.sideproject.http.manager.message;

import android.os.Handler;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class SendDiscussionTask implements Runnable {
    final DiscussionManager owner;
    private final String discussionId;
    private final String content;
    private final Handler handler;

    SendDiscussionTask(final DiscussionManager owner, final String discussionId, final String content,
            final Handler handler) {
        this.owner = owner;
        this.discussionId = discussionId;
        this.content = content;
        this.handler = handler;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("dId", discussionId);
        params.put("content", content);

        String response = HttpUtil.post("http://server.example//serv/game!addDiscussionDetails.action", params,
                AppHelper.getUserInfo(owner.context).loginCode);

        Logger.d("发送讨论", "=>" + response);
        try {
            JSONObject jo = new JSONObject(response);
            // Only a JSON reply whose state is exactly "success" counts, and unlike deletion
            // nothing is written locally.
            if ("success".equals(jo.getString("state"))) {
                owner.sendResult(handler, DiscussionManager.RESULT_OK, DiscussionManager.RESULT_OK);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A non-success state and a parse error both end here with what RESULT_FAILED and arg1 3.
        owner.sendResult(handler, DiscussionManager.RESULT_FAILED,
                3);

    }
}
