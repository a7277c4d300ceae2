/*
 * Deletes a discussion on the server on DiscussionManager's list executor, so it runs in order
 * with discussion creation. Only after the server reports success does it remove the matching
 * local talk group through a fresh TalkDao. Results use the RESULT_DELETE_* what codes, which lets
 * one Handler tell deletions apart from create results.
 */
package com.talvator.sideproject.http.manager.message;

import android.os.Handler;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.database.TalkDao;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteDiscussionTask implements Runnable {
    final DiscussionManager owner;
    private final String discussionId;
    private final Handler handler;

    DeleteDiscussionTask(final DiscussionManager owner, final String discussionId, final Handler handler) {
        this.owner = owner;
        this.discussionId = discussionId;
        this.handler = handler;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("dId", discussionId);

        String response = HttpUtil.post("http://server.example//serv/game!delDiscussion.action", params,
                AppHelper.getUserInfo(owner.context).loginCode);
        Logger.d(Logger.TAG, "deleteTalkDiscuss return：" + response);
        try {
            JSONObject jo = new JSONObject(response);
            if ("success".equals(jo.getString("state"))) {
                // Runs only after server confirmation, so a failed request leaves the cached group
                // in place. It also runs before the success message, so the Handler sees a
                // database that already lacks the group.
                new TalkDao(owner.context).deleteTalkGroup(discussionId);
                owner.sendResult(handler, DiscussionManager.RESULT_DELETE_OK, DiscussionManager.RESULT_OK);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any non-success state or JSON error ends here with what RESULT_DELETE_FAILED and arg1 3,
        // and local data untouched.
        owner.sendResult(handler, DiscussionManager.RESULT_DELETE_FAILED,
                3);

    }
}
