/*
 * Push receiver that tracks binding state and turns pushed messages into app actions. onBind and
 * onUnbind record the push user and channel ids in static fields and a bound flag. A successful
 * bind also sends a broadcast so other components can upload those ids. onMessage parses the
 * pass-through JSON and reads a numeric type from custom_content. Depending on the type it sends
 * in-app broadcasts, opens the challenge dialog, or shows a status-bar notification when the app
 * is not in front and the matching setting is 0. The tag and notification-click callbacks only log
 * or parse and change no state.
 */
package com.talvator.sideproject.http.manager.message;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.talvator.sideproject.R;
import com.talvator.sideproject.model.Message2;
import com.talvator.sideproject.settings.SharedSettings;
import com.talvator.sideproject.ui.game.GameChallengeConfirmDialog;
import com.talvator.sideproject.ui.main.MainActivity;
import com.talvator.sideproject.util.common.AppUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
    /**
     * TAG to Log
     */
    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

    /**
     * Set on a successful bind and set to null on a successful unbind; it starts as an empty
     * string, so readers must handle both empty and null.
     */
    public static String userId = "";

    public static String channelId = "";

    /**
     * Action broadcast on every type 1 message, whether the app is in front or not.
     */
    public static String allMessageListAction = "ALL_MESSAGE_LIST_NOTIFY";

    /**
     * Action broadcast on every type 7 message before any notification is considered.
     */
    public static String systemMessageListAction = "SYSTEM_MESSAGE_LIST_NOTIFY";

    public static String gameChallengeAction = "GAME_CHALLENGE_NOTIFY";

    /**
     * Action broadcast for type 8 messages, with the pushed result attached as the gameResult
     * extra.
     */
    public static String gameResultAction = "GAME_RESULT_NOTIFY";

    /**
     * 绑定请求的回调函数。
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        // Every bind result is logged, including failures.
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId
                + " channelId=" + channelId + " requestId=" + requestId;
        Log.d(TAG, responseString);
        // Only errorCode 0 counts as success. Any other code returns before the upload broadcast
        // and leaves the previously stored ids and flag unchanged.
        if (errorCode == 0) {
            AppUtil.setPushBound(context, true);
            // 绑定成功，设置已绑定flag
            MyPushMessageReceiver.userId = userId;
            MyPushMessageReceiver.channelId = channelId;
        } else {
            return;
        }
        // 上传信息
        Intent intent = new Intent("com.android.side.upload_baidu_params");
        // Sent only after the ids are stored, so a component handling this broadcast can read them
        // from the static fields.
        context.sendBroadcast(intent);
    }

    /**
     * 接收透传消息的函数。
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = "透传消息 :" + message + "/n" + customContentString;
        Logger.d(Logger.TAG, "透传消息 : " + messageString);

        // Empty or null payloads are dropped before JSON parsing.
        if (TextUtils.isEmpty(message))
            return;

        try {
            JSONObject jsonObject = new JSONObject(message);
            String title = null, description = null;
            // title and description are optional; when absent they stay null and are passed as
            // null to showNotification.
            if (!jsonObject.isNull("title")) {
                title = jsonObject.getString("title");
            }
            if (!jsonObject.isNull("description")) {
                description = jsonObject.getString("description");
            }

            JSONObject content = null;
            // Messages without a custom_content object are ignored, because the type that picks
            // the action is read from it.
            if (jsonObject != null && !jsonObject.isNull("custom_content")) {
                content = jsonObject.getJSONObject("custom_content");
            }

            if (content == null)
                return;

            if (content.isNull("type"))
                return;
            // getString returns a numeric field as its text, so both 2 and "2" in the payload
            // parse to type 2.
            int type = Integer.parseInt(content.getString("type"));
            // Type 1 always broadcasts the list action. A notification is added only when the app
            // is in background and msgReceiveWarn is 0.
            if (type == 1) {
                Intent intent = new Intent(allMessageListAction);
                context.sendBroadcast(intent);

                if (isAppInBackground(context)) {
                    // APP在后台，或没有运行，状态栏显示通知
                    SharedPreferences prefs = SharedSettings.getPrefs(context);
                    // A stored 0, or no stored value, means warnings are on; any other int
                    // suppresses the notification.
                    if (prefs.getInt(SharedSettings.msgReceiveWarn, 0) == 0) {
                        Intent activity = new Intent(context, MainActivity.class);
                        showNotification(context, R.drawable.inby_logo, title, description, activity, true);
                    }
                }
            } else if (type == 2) { // 对战邀请
                // Missing fields stay null and are put into the intent as null extras.
                String rivalNickname = null, rivalUserId = null, gameId = null;
                if (!content.isNull("rivalNickname")) {
                    rivalNickname = content.getString("rivalNickname");
                }
                if (!content.isNull("rivalUserId")) {
                    rivalUserId = content.getString("rivalUserId");
                }
                if (!content.isNull("gameId")) {
                    gameId = content.getString("gameId");
                }

                // In background the challenge is offered through a notification that opens the
                // dialog, and gameReceiveWarn can suppress it. In front the dialog starts directly
                // and that setting is not checked.
                if (isAppInBackground(context)) {
                    // APP在后台，或没有运行，状态栏显示通知
                    SharedPreferences prefs = SharedSettings.getPrefs(context);
                    if (prefs.getInt(SharedSettings.gameReceiveWarn, 0) == 0) {
                        Intent activity = new Intent(context, GameChallengeConfirmDialog.class);
                        activity.putExtra("gameId", gameId);
                        activity.putExtra("rivalUserId", rivalUserId);
                        activity.putExtra("rivalNickname", rivalNickname);
                        showNotification(context, R.drawable.inby_logo, title, description, activity, true);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("gameId", gameId);
                    intent.putExtra("rivalUserId", rivalUserId);
                    intent.putExtra("rivalNickname", rivalNickname);
                    // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called with a
                    // receiver Context rather than an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, GameChallengeConfirmDialog.class);
                    context.startActivity(intent);
                }
            } else if (type == 3) {
                // Types 3 to 6 share one pattern: no broadcast, only a background notification
                // that opens MainActivity. Type 3 is gated by scoreReceiveWarn.
                if (isAppInBackground(context)) {
                    SharedPreferences prefs = SharedSettings.getPrefs(context);
                    if (prefs.getInt(SharedSettings.scoreReceiveWarn, 0) == 0) {
                        Intent activity = new Intent(context, MainActivity.class);
                        showNotification(context, R.drawable.inby_logo, title, description, activity, true);
                    }
                }
            } else if (type == 4) {
                // Type 4 is gated by feedReceiveWarn.
                if (isAppInBackground(context)) {
                    // APP在后台，或没有运行，状态栏显示通知
                    SharedPreferences prefs = SharedSettings.getPrefs(context);
                    if (prefs.getInt(SharedSettings.feedReceiveWarn, 0) == 0) {
                        Intent activity = new Intent(context, MainActivity.class);
                        showNotification(context, R.drawable.inby_logo, title, description, activity, true);
                    }
                }
            } else if (type == 5) {
                // Type 5 is gated by feedlikeReceiveWarn.
                if (isAppInBackground(context)) {
                    // APP在后台，或没有运行，状态栏显示通知
                    SharedPreferences prefs = SharedSettings.getPrefs(context);
                    if (prefs.getInt(SharedSettings.feedlikeReceiveWarn, 0) == 0) {
                        Intent activity = new Intent(context, MainActivity.class);
                        showNotification(context, R.drawable.inby_logo, title, description, activity, true);
                    }
                }
            } else if (type == 6) {
                // Type 6 is gated by accountReceiveWarn.
                if (isAppInBackground(context)) {
                    // APP在后台，或没有运行，状态栏显示通知
                    SharedPreferences prefs = SharedSettings.getPrefs(context);
                    if (prefs.getInt(SharedSettings.accountReceiveWarn, 0) == 0) {
                        Intent activity = new Intent(context, MainActivity.class);
                        showNotification(context, R.drawable.inby_logo, title, description, activity, true);
                    }
                }
            } else if (type == 7) { // 系统通知
                // After this broadcast a background notification is always shown with a fixed
                // title and text, and the pushed title and description are not used.
                context.sendBroadcast(new Intent(systemMessageListAction));

                if (isAppInBackground(context)) {
                    // Here msgReceiveWarn only turns the sound off and does not suppress the
                    // notification as it does for type 1.
                    boolean sound = SharedSettings.getPrefs(context).getInt(SharedSettings.msgReceiveWarn, 0) == 0;
                    showNotification(context, R.drawable.inby_logo, "系统 通知", "您收到一条通知！", new Intent(context,
                            MainActivity.class), sound);
                }
            } else if (type == 8) {
                // Type 8 only broadcasts and never notifies, even in background. Any type outside
                // 1 to 8 falls through with no action.
                Intent intent = new Intent(gameResultAction);
                putGameResultExtra(intent, content);
                context.sendBroadcast(intent);
            }
        } catch (JSONException e) {
            // Every JSON read that can throw comes before any broadcast, dialog or notification,
            // so a malformed message is dropped without side effects.
            e.printStackTrace();
        }
    }

    /**
     * 接收通知点击的函数
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContent) {
        // Click callbacks only log here; no activity is started from this receiver on a click.
        String notifyString = "onNotificationClicked title=\"" + title + "\" description=\"" + description
                + "\" customContent=" + customContent;
        Log.d(TAG, notifyString);

        // 读取自定义内容中的 mykey
        if (!TextUtils.isEmpty(customContent)) {
            JSONObject customJson = null;
            try {
                // Invalid JSON in customContent is printed and otherwise ignored.
                customJson = new JSONObject(customContent);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setTags() 的回调函数。
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId) {
        // Tag callbacks only log the outcome and change no state.
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + successTags + " failTags="
                + failTags + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * delTags() 的回调函数。
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + successTags + " failTags="
                + failTags + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * listTags() 的回调函数。
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        // Logs only and ignores the Context.
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        Log.d(TAG, responseString);
    }

    /**
     * 解绑请求的回调函数。
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        Log.d(TAG, responseString);

        // Only a successful unbind clears the flag and the ids; a failed unbind keeps the bound
        // state.
        if (errorCode == 0) {
            AppUtil.setPushBound(context, false);
            // 解绑定成功，设置未绑定flag
            MyPushMessageReceiver.userId = null;
            MyPushMessageReceiver.channelId = null;
        }

    }

    /**
     * Wraps the pushed result into a one-element Message2 list under the gameResult extra. gameId
     * fills both content and id, and missing fields become empty strings or 0 through the opt
     * getters.
     */
    private void putGameResultExtra(Intent intent, JSONObject jsonObject) {
        ArrayList<Message2> messages = new ArrayList<Message2>(1);
        Message2 battleResult = new Message2();
        battleResult.content = jsonObject.optString("gameId");
        battleResult.id = jsonObject.optString("gameId");
        battleResult.createdAt = jsonObject.optLong("date");
        battleResult.srcUserId = jsonObject.optString("fromId");

        messages.add(battleResult);

        intent.putExtra("gameResult", messages);
    }

    /**
     * Does nothing for null content; otherwise it copies the three game fields, with empty strings
     * for missing ones.
     */
    private void putGameExtras(Intent intent, final JSONObject content) {
        if (content != null) {
            intent.putExtra("gameId", content.optString("gameId"));
            intent.putExtra("rivalNickname", content.optString("rivalNickname"));
            intent.putExtra("rivalUserId", content.optString("rivalUserId"));
        }
    }

    /**
     * Reports background when the top activity of the most recent task belongs to a package whose
     * name does not contain this app's package name. It returns false, meaning foreground, when
     * the service or task list is unavailable or the name is null, so notifications are skipped in
     * those cases.
     */
    public static boolean isAppInBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // Only the single most recent task is examined.
            List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
            if (tasksInfo != null && tasksInfo.size() != 0) {
                ActivityManager.RunningTaskInfo runningTaskInfo = tasksInfo.get(0);
                String pkgName = runningTaskInfo.topActivity.getPackageName();
                return pkgName == null ? false : !pkgName.contains(context.getPackageName());
            }
        }
        return false;
    }

    public void showNotification(Context context, final int iconId, String title, String text, Intent intent,
            boolean sound) {
        NotificationManager mgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Built with a fixed ticker text; the title and text set below fill the expanded entry.
        Notification notification = new Notification(iconId, "通知", System.currentTimeMillis());

        // Request code 0 with FLAG_UPDATE_CURRENT reuses the pending intent for the same target
        // component and replaces its extras with this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, title, text, pendingIntent);

        if (sound) {
            // Assignment replaces any defaults, so sound is the only default effect applied.
            notification.defaults = Notification.DEFAULT_SOUND;
        }

        // Auto-cancel removes the notification when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 makes each new notification replace the one shown before instead of
        // stacking.
        mgr.notify(1, notification);
    }
}
