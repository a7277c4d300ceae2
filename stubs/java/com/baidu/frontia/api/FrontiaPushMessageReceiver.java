// Stand-in for Baidu Frontia's FrontiaPushMessageReceiver: turns the push service's broadcasts (see
// com.baidu.android.pushservice.PushConstants) into the callbacks the app's receiver implements.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushConstants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches push broadcasts by action: message and notification-click extras go straight to their
 * callbacks, and RECEIVE replies are routed by their method extra.
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PushConstants.ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING),
                    intent.getStringExtra(PushConstants.EXTRA_EXTRA));
        } else if (PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TITLE),
                    intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT),
                    intent.getStringExtra(PushConstants.EXTRA_EXTRA));
        } else if (PushConstants.ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra(PushConstants.EXTRA_METHOD);
            int errorCode = intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, 0);
            String requestId = intent.getStringExtra("request_id");
            // Only bind and unbind replies are dispatched here, so onSetTags, onDelTags and
            // onListTags are never called, unlike Baidu's receiver, which passes tag replies to
            // them.
            if (PushConstants.METHOD_BIND.equals(method)) {
                String appid = null, userId = null, channelId = null;
                try {
                    JSONObject params = new JSONObject(intent.getStringExtra(PushConstants.EXTRA_CONTENT))
                            .getJSONObject("response_params");
                    appid = params.optString("appid");
                    userId = params.optString("user_id");
                    channelId = params.optString("channel_id");
                } catch (JSONException e) {
                    errorCode = errorCode == 0 ? 1 : errorCode;
                }
                onBind(context, errorCode, appid, userId, channelId, requestId);
            } else if (PushConstants.METHOD_UNBIND.equals(method)) {
                onUnbind(context, errorCode, requestId);
            }
        }
    }
}
