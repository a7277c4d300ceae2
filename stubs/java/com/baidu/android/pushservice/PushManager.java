// Stand-in for Baidu push's PushManager (the push service cannot be had here). startWork binds as the service does:
// it gives the app's receiver (the one the manifest declares for ACTION_RECEIVE) an app id, a user id and a channel
// id; this device keeps the same ids for the life of the process. stopWork unbinds the same way.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.Random;

public class PushManager {
    private static String userId;
    private static String channelId;
    private static int requests;

    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        if (userId == null) {
            Random random = new Random();
            userId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
            channelId = String.valueOf(random.nextLong() & Long.MAX_VALUE);
        }
        Intent intent = reply(context, PushConstants.METHOD_BIND, apiKey == null ? 1 : 0);
        intent.putExtra(PushConstants.EXTRA_CONTENT, "{\"response_params\":{\"appid\":\"" + apiKey
                + "\",\"user_id\":\"" + userId + "\",\"channel_id\":\"" + channelId + "\"},\"request_id\":\""
                + intent.getStringExtra("request_id") + "\"}");
        context.sendBroadcast(intent);
    }

    public static synchronized void stopWork(Context context) {
        context.sendBroadcast(reply(context, PushConstants.METHOD_UNBIND, 0));
    }

    private static Intent reply(Context context, String method, int errorCode) {
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, method);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, errorCode);
        intent.putExtra("request_id", String.valueOf(++requests));
        return intent;
    }
}
