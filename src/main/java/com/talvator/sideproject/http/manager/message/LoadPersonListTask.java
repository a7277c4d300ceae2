/*
 * Posts an empty form to fetch the current user's conversation list and hands it to the Handler.
 * parseMessageItems turns each entry into a Message2. A parsed list goes out as MSG_PERSON_LIST
 * with arg1 0; a non-success state or bad JSON gives arg1 3.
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

class LoadPersonListTask implements Runnable {
    final MessageRequestApi api;
    private final Handler handler;

    LoadPersonListTask(MessageRequestApi api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    public void run() {
        // An empty map still goes through post so that the login code is sent; no paging values
        // are used.
        String json = HttpUtil.post("http://c.messages.example//serv/message!messagePersonList.action", new HashMap(), AppHelper.getUserInfo(this.api.context).loginCode);

        Logger.debug("获取用户私信列表", "=>" + json);
        try {
            ArrayList list = this.api.parseMessageItems(json);
            // Null means the state was not "success"; an empty list still counts as success and is
            // delivered.
            if (list != null) {
                Message msg = new Message();
                msg.what = MessageRequestApi.MSG_PERSON_LIST;
                msg.arg1 = 0;
                msg.obj = list;
                this.handler.sendMessage(msg);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.api.sendResult(this.handler, MessageRequestApi.MSG_PERSON_LIST, 3);
    }
}
