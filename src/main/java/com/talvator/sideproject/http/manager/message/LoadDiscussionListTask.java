/*
 * Fetches one page of discussion groups from the server on MessageListManager's list executor and
 * stores it through the manager's TalkDao. It then sends the Handler the full cached group list in
 * a WHAT_LIST message. A pageTime of 0 marks a fresh load: the cache is cleared first, so the
 * result holds only this page. Any other pageTime adds the new page to what is already cached.
 */
package com.talvator.sideproject.http.manager.message;

import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

class LoadDiscussionListTask implements Runnable {

    final MessageListManager owner;
    private final long pageTime;
    private final int pageCount;
    private final Handler handler;

    // 构造器传参
    LoadDiscussionListTask(final MessageListManager owner, final long pageTime, final int pageCount,
            final Handler handler) {
        this.owner = owner;
        this.pageTime = pageTime;
        this.pageCount = pageCount;
        this.handler = handler;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Without a time bound the request carries only pageCount.
        if (pageTime != 0)
            params.put("pageCurMaxTime", pageTime);

        params.put("pageCount", pageCount);

        String response = HttpUtil.post("http://server.example//serv/game!discussionList.action", params,
                AppHelper.getUserInfo(owner.context).loginCode);

        Logger.d("对战讨论列表", "=>" + response);

        try {
            ArrayList list = owner.parseGameList(response);
            if (list != null) {
                if (pageTime == 0)
                    owner.cache.clearTalkGroups();

                owner.cache.saveTalkGroups(list);
                // The message carries every cached group, not just this page, so each paged load
                // sends a list that has grown.
                ArrayList talkGroups = owner.cache.getTalkGroups();
                Message message = new Message();
                message.what = MessageListManager.WHAT_LIST;
                message.arg1 = 0;
                message.obj = talkGroups;
                handler.sendMessage(message);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached when parsing returns null (state not success) or throws. The cache is left
        // untouched in both cases and arg1 is 3.
        owner.sendResult(handler, MessageListManager.WHAT_LIST, 3);
    }
}
