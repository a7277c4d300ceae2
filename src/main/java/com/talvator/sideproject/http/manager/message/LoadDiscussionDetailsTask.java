/*
 * Fetches one page of replies for a discussion on MessageListManager's details executor. It merges
 * them into the manager's shared TalkDao cache and sends the Handler a list read back from the
 * cache rather than the raw page. A pageTime of 0 means a fresh load: that discussion's cached
 * replies are deleted before saving, so stale rows don't survive a refresh. Any other pageTime is
 * sent to the server as pageCurMaxTime. A null parse result or a JSON error yields a WHAT_DETAILS
 * message with arg1 3.
 */
package com.talvator.sideproject.http.manager.message;

import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.model.TopicReply;
import com.talvator.sideproject.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

class LoadDiscussionDetailsTask implements Runnable {
    final MessageListManager owner;
    private final String discussionId;
    private final long pageTime;
    private final int pageCount;
    private final Handler handler;

    LoadDiscussionDetailsTask(final MessageListManager owner, final String discussionId, final long pageTime,
            final int pageCount, final Handler handler) {
        this.owner = owner;
        this.discussionId = discussionId;
        this.pageTime = pageTime;
        this.pageCount = pageCount;
        this.handler = handler;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("dId", discussionId);
        // With pageTime 0 no time bound is sent, so the request carries only dId and pageCount.
        if (pageTime != 0)
            params.put("pageCurMaxTime", pageTime);
        params.put("pageCount", pageCount);

        String response = HttpUtil.post("http://server.example//serv/game!discussionDetailsList.action", params,
                AppHelper.getUserInfo(owner.context).loginCode);

        Logger.d("获取讨论消息", "=>" + response);
        try {
            ArrayList list = owner.parseDiscussionList(response);
            if (list != null) {
                if (pageTime == 0)
                    owner.cache.deleteTalkMessages(discussionId);
                owner.cache.saveTalkMessages(list);
                // Takes the createDate of the first parsed element, or keeps pageTime when the
                // page is empty. For example, items with createDate 500 then 400 give 500, and an
                // empty page with pageTime 300 queries with 300.
                long curMaxTime = pageTime;
                if (list.size() > 0) {
                    TopicReply last = (TopicReply) list.get(0);
                    curMaxTime = last.createDate;
                }

                // The list sent to the Handler comes from this cache query with that bound, not
                // from the parsed page itself.
                ArrayList dbTopicList = owner.cache.queryTalkList(curMaxTime, discussionId);
                Message msg = new Message();
                msg.what = MessageListManager.WHAT_DETAILS;
                // arg1 0 marks success; the failure paths below use 3.
                msg.arg1 = 0;
                msg.obj = dbTopicList;
                handler.sendMessage(msg);
            } else
                owner.sendResult(handler, MessageListManager.WHAT_DETAILS, 3);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error leaves the cache as it was, because parsing happens before any delete
            // or save.
            owner.sendResult(handler, MessageListManager.WHAT_DETAILS, 3);
        }

    }
}
