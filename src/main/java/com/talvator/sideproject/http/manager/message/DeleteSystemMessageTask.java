/*
 * Asks the server to delete one system notice by its id and tells the Handler the result. A
 * "success" state yields MSG_DELETE_SYSTEM with arg1 0 and the same Message2 as obj. A
 * JSONException or any other state yields the same what code with arg1 3 and no obj.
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

class DeleteSystemMessageTask implements Runnable {
    final MessageRequestApi api;
    private final Message2 message;
    private final Handler handler;

    DeleteSystemMessageTask(MessageRequestApi api, Message2 message, Handler handler) {
        this.api = api;
        this.message = message;
        this.handler = handler;
    }

    public void run() {
        HashMap data = new HashMap<>();
        // Only the notice's id goes into the form; the user is identified through the login code
        // passed to post.
        data.put("id", message.id);// 消息id

        String json = HttpUtil.post("http://c.messages.example//serv/message!deleteSysMessage.action", data, AppHelper.getUserInfo(this.api.context).loginCode);

        Logger.debug("删除系统通知", "http://c.messages.example//serv/message!deleteSysMessage.action删除系统通知---" + json);
        try {
            JSONObject obj = new JSONObject(json);
            // A state of "fail", or any text other than "success", skips this block and reaches
            // the failure result below.
            if ("success".equals(obj.getString("state"))) {
                Message msg = new Message();
                msg.what = MessageRequestApi.MSG_DELETE_SYSTEM;
                msg.arg1 = 0;
                msg.obj = this.message;
                Logger.debug("ReceiveMessageHttpRequestApi", "message.body11= " + this.message.content);

                this.handler.sendMessage(msg);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached after a non-success state or a JSONException; arg1 3 marks failure, and obj
        // stays null, unlike the success message.
        this.api.sendResult(this.handler, MessageRequestApi.MSG_DELETE_SYSTEM, 3);
    }
}
