/*
 * Runs one send: it fills a local Message2 from the sender's contact info, the text, the recipient
 * and the device clock. It then posts only the recipient and text with the login code, and passes
 * the reply and that message to handleSendResponse.
 */
package com.talvator.sideproject.http.manager.message;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.model.Message2;
import com.talvator.sideproject.model.UserInfo;

import java.util.HashMap;

class SendMessageThread extends Thread {
    final SendMessageApi api;
    private final String content;
    private final UserInfo contact;
    private final String destUserId;

    SendMessageThread(SendMessageApi api, String content, UserInfo contact, String destUserId) {
        this.api = api;
        this.content = content;
        this.contact = contact;
        this.destUserId = destUserId;
    }

    public void run() {
        final Message2 message = new Message2();
        message.content = this.content;// 消息内容
        // contact must be non-null; it is read before any request is made, and a null here ends
        // the thread with no handler message.
        message.srcUserId = this.contact.userId;// 用户id
        message.headPhoto = this.contact.headPhoto;// 用户头像
        message.destUserId = this.destUserId;// 目标用户ID(收件人)
        // Uses the device clock at send time, in milliseconds.
        message.createdAt = System.currentTimeMillis();// 消息创建时间

        HashMap data = new HashMap<>();
        // The sender fields filled above are not posted; they only go into the Message2 handed to
        // handleSendResponse.
        data.put("dest_user_id", this.destUserId);
        data.put("content", this.content);

        String json = HttpUtil.post("http://c.messages.example//serv/message!createMessage.action", data, AppHelper.getUserInfo(this.api.context).loginCode);

        Logger.debug("发送私信", "发送用户私信---" + json);
        this.api.handleSendResponse(json, message);
    }
}
