/*
 * Posts a new discussion title to the server on a DiscussionManager executor thread, sending the
 * current user's login code with it. The outcome goes back to the caller's Handler through
 * owner.sendResult. Success needs a JSON reply whose state field equals "success". Any other
 * state, a missing field or unparsable text falls through to the single failure message.
 */
package com.talvator.sideproject.http.manager.message;

import android.os.Handler;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class CreateDiscussionTask implements Runnable {
    final DiscussionManager owner;
    private final String title;
    private final Handler handler;

    CreateDiscussionTask(final DiscussionManager owner, final String title, final Handler handler) {
        this.owner = owner;
        this.title = title;
        this.handler = handler;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("title", title);

        // The post call returns the reply body directly on this worker thread, which is why the
        // task is queued on an executor instead of being run by the caller.
        String response = HttpUtil.post("http://server.example//serv/game!addDiscussion.action", params,
                AppHelper.getUserInfo(owner.context).loginCode);

        Logger.d("创建话题", "=>" + response);
        try {
            JSONObject jo = new JSONObject(response);
            // On success both what and arg1 are RESULT_OK (0), so a receiver can test either
            // field.
            if ("success".equals(jo.getString("state"))) {
                owner.sendResult(handler, DiscussionManager.RESULT_OK, DiscussionManager.RESULT_OK);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached both when state is not success and when parsing throws, so each task sends the
        // Handler exactly one message.
        owner.sendResult(handler, DiscussionManager.RESULT_FAILED,
                3);

    }
}
