/*
 * Fetches one page of the chat with a recipient, merges it into the MessageDao cache and gives the
 * Handler the whole cached conversation, not only the new page. A maxTime of 0 means a first load:
 * the stored chat is cleared before saving, so the cache then holds only this page. A nonzero
 * maxTime sends a time cursor, and the returned page is saved next to what is already stored.
 */
package com.talvator.sideproject.http.manager.message;

import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

class LoadDirectMessagesTask implements Runnable {
    final MessageRequestApi api;
    private final String destUserId;
    private final long maxTime;
    private final int pageCount;
    private final Handler handler;

    LoadDirectMessagesTask(MessageRequestApi api, String destUserId, long maxTime, int pageCount, Handler handler) {
        this.api = api;
        this.destUserId = destUserId;
        this.maxTime = maxTime;
        this.pageCount = pageCount;
        this.handler = handler;
    }

    public void run() {
        // 联系人id
        HashMap data = new HashMap<>();
        data.put("dest_user_id", destUserId);// 目标用户ID(收件人)

        // Zero marks the first page, so no time cursor is sent at all.
        if (maxTime != 0) {
            data.put("pageCurMaxTime", maxTime);// 当前页最大时间
        }
        data.put("pageCount", pageCount);// 加载消息数量(分页数量)

        String json = HttpUtil.post("http://c.messages.example//serv/message!directMessageList.action", data, AppHelper.getUserInfo(this.api.context).loginCode);

        Logger.debug("获取用户私信", "获取用户私信---" + json);
        try {
            // parseMessages returns null when the state is not "success", and throws on malformed
            // JSON; both end in arg1 3.
            ArrayList newMessages = this.api.parseMessages(json);
            ArrayList allMessages;
            if (newMessages != null) {
                // On a first load the stored chat for this user is wiped before saving; with a
                // nonzero maxTime the new page is added to the older entries.
                if (maxTime == 0)
                    api.cache.clearMessages(destUserId);
                api.cache.saveMessages(newMessages);
                // Reads the chat back from the cache, so obj carries every stored message for this
                // user, e.g. 20 older plus 20 new gives 40.
                allMessages = api.cache.getMessages(destUserId);
            } else {
                this.api.sendResult(this.handler, MessageRequestApi.MSG_DIRECT_LIST, 3);
                return;
            }

            Message msg = new Message();
            msg.what = MessageRequestApi.MSG_DIRECT_LIST;
            msg.arg1 = 0;
            msg.obj = allMessages;
            this.handler.sendMessage(msg);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.api.sendResult(this.handler, MessageRequestApi.MSG_DIRECT_LIST, 3);
    }
}
