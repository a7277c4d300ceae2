/*
 * Tells the server to delete the conversation with one recipient, using the current user's login
 * code, and reports the outcome to a Handler. On a "success" state the handler gets
 * MSG_DELETE_PERSON with arg1 0 and the Message2 passed in as obj, so the caller can tell which
 * item was removed. Any other state, or a reply that is not valid JSON, falls through to
 * sendResult with arg1 3 and no obj.
 */
package com.talvator.sideproject.http.manager.message;

import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.model.Message2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteDirectMessageTask implements Runnable {
    final MessageRequestApi api;
    private final String destUserId;
    private final Message2 message;
    private final Handler handler;

    DeleteDirectMessageTask(MessageRequestApi api, String destUserId, Message2 message, Handler handler) {
        this.api = api;
        this.destUserId = destUserId;
        this.message = message;
        this.handler = handler;
    }

    public void run() {
        // 联系人id
        HashMap data = new HashMap<>();
        data.put("dest_user_id", destUserId);// 目标用户ID(收件人)

        // The post runs on the executor thread that calls run, so it blocks only that queue; the
        // login code comes from the user info stored for the api's context.
        String json = HttpUtil.post("http://c.messages.example//serv/message!deleteMessagePerson.action", data, AppHelper.getUserInfo(this.api.context).loginCode);

        Logger.debug("删除私信", "http://c.messages.example//serv/message!deleteMessagePerson.action删除私信用户---" + json);
        try {
            JSONObject obj = new JSONObject(json);
            // getString throws JSONException when the state key is missing, which lands in the
            // catch and ends with the failure result.
            if ("success".equals(obj.getString("state"))) {
                Message msg = new Message();
                msg.what = MessageRequestApi.MSG_DELETE_PERSON;
                msg.arg1 = 0;
                msg.obj = this.message;
                Logger.debug("ReceiveMessageHttpRequestApi", "message.body11= " + this.message.content);
                this.handler.sendMessage(msg);
                // Returning here keeps the failure report below from also being sent after a
                // success.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.api.sendResult(this.handler, MessageRequestApi.MSG_DELETE_PERSON, 3);
    }
}
