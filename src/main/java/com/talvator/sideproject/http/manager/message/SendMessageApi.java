/*
 * Sends a direct message on a new thread and turns the server's reply into MSG_SEND_SUCCESS or
 * MSG_SEND_FAILURE for the handler given to the constructor. handleSendResponse runs on that
 * worker thread: on success it writes the server-assigned id into the Message2, calls
 * onMessageSent, and then notifies the handler. A failed state or bad JSON sends only the failure
 * code, with no obj.
 */
package com.talvator.sideproject.http.manager.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.Message2;
import com.talvator.sideproject.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends direct messages and reports the result to the handler
 */
public class SendMessageApi extends BaseManager {
    public static final int MSG_SEND_SUCCESS = 0;
    public static final int MSG_SEND_FAILURE = 1;

    public SendMessageApi(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * 发送成功后调用，默认不做处理
     */

    public void onMessageSent(Message2 result) {

    }

    /**
     * 处理发送私信的返回结果
     */
    public void handleSendResponse(final String json, final Message2 message) {
        try {
            JSONObject obj = new JSONObject(json);

            String state = obj.getString("state");
            if ("success".equals(state)) {
                // getJSONObject and getString throw when data or id is missing, so a "success"
                // state without an id still ends in MSG_SEND_FAILURE.
                message.id = obj.getJSONObject("data").getString("id");// 消息ID

                onMessageSent(message);

                Message msg = new Message();
                msg.what = SendMessageApi.MSG_SEND_SUCCESS;
                handler.sendMessage(msg);
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached after any non-success state or parse error; the handler learns only that the
        // send failed.
        Message msg = new Message();
        msg.what = SendMessageApi.MSG_SEND_FAILURE;
        handler.sendMessage(msg);

    }

    /**
     * 发送消息
     *
     * @param content    消息内容
     * @param destUserId 目标用户ID(收件人)
     */
    public void sendMessage(final String content, final String destUserId, UserInfo contact) {

        // Each call starts a new, unpooled thread, so two quick sends can reach the server in
        // either order.
        new SendMessageThread(this, content, contact, destUserId).start();

    }
}
