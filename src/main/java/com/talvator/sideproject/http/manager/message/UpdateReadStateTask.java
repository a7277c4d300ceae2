/*
 * Asks the server to update the read state of the chat with one recipient and reports to the
 * Handler. A "success" state gives MSG_UPDATE_READ with arg1 0 and the given Message2 as obj; any
 * other state or bad JSON gives arg1 3 with no obj.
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

class UpdateReadStateTask implements Runnable {
    final MessageRequestApi api;
    private final String destUserId;
    private final Message2 message;
    private final Handler handler;

    UpdateReadStateTask(MessageRequestApi api, final String destUserId, final Message2 message, final Handler handler) {
        this.api = api;
        this.destUserId = destUserId;
        this.message = message;
        this.handler = handler;
    }

    public void run() {
        // 联系人id
        HashMap data = new HashMap<>();
        // Only the recipient id is posted; the Message2 passed in is not sent and is only echoed
        // back as obj.
        data.put("dest_user_id", destUserId);// 目标用户ID(收件人)

        String json = HttpUtil.post("http://c.messages.example//serv/message!updateMessageIsRead.action", data, AppHelper.getUserInfo(this.api.context).loginCode);

        Logger.debug("更新用户私信状态", "---" + json);
        try {
            JSONObject obj = new JSONObject(json);
            // A missing state key throws JSONException and so ends in the failure result below.
            if ("success".equals(obj.getString("state"))) {
                Message msg = new Message();
                msg.what = MessageRequestApi.MSG_UPDATE_READ;
                msg.arg1 = 0;
                msg.obj = this.message;

                this.handler.sendMessage(msg);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached after a non-success state or a parse error; arg1 3 tells the handler that the
        // read state was not updated.
        this.api.sendResult(this.handler, MessageRequestApi.MSG_UPDATE_READ, 3);
    }
}
