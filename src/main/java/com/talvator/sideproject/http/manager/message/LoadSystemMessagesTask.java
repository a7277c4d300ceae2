/*
 * Loads one page of system notices, sorted by MessageDateComparator, and gives it to the Handler.
 * The requested page number comes back in arg2 so the receiver knows which page a list belongs to.
 * A non-success state or bad JSON yields MSG_SYSTEM_LIST with arg1 3.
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

class LoadSystemMessagesTask implements Runnable {
    final MessageRequestApi api;
    private final int pageNumber;
    private final int pageCount;
    private final Handler handler;

    LoadSystemMessagesTask(MessageRequestApi api, int pageNumber, int pageCount, Handler handler) {
        this.api = api;
        this.pageNumber = pageNumber;
        this.pageCount = pageCount;
        this.handler = handler;
    }

    public void run() {
        HashMap data = new HashMap<>();
        data.put("pageNumber", pageNumber);//当前页数
        data.put("pageCount", pageCount);//加载消息数量(分页数量)

        String json = HttpUtil.post("http://c.messages.example//serv/message!systemMessageList.action", data, AppHelper.getUserInfo(this.api.context).loginCode);
        Logger.debug("获取系统消息", "=>" + json);
        try {
            // parseSortedMessages sorts the entries before returning, so the list reaches the
            // handler already in comparator order.
            ArrayList list = this.api.parseSortedMessages(json);
            if (list == null) {
                this.api.sendResult(this.handler, MessageRequestApi.MSG_SYSTEM_LIST, 3);
                return;
            }
            Message msg = new Message();
            msg.what = MessageRequestApi.MSG_SYSTEM_LIST;
            msg.arg1 = 0;
            // arg2 echoes the requested page; with pageNumber 2, a reply arrives with arg2 2 even
            // if an earlier page is still pending.
            msg.arg2 = this.pageNumber;
            msg.obj = list;
            this.handler.sendMessage(msg);
        } catch (JSONException e) {
            // The failure result is sent inside the catch because, unlike the sibling tasks, the
            // success path has no early return to skip a trailing call.
            e.printStackTrace();
            this.api.sendResult(this.handler, MessageRequestApi.MSG_SYSTEM_LIST, 3);
        }

    }
}
