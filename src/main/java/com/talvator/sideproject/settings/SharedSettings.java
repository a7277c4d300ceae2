/*
 * Holds preference key names and one lazily opened private preferences file named "sidesharedpre".
 */
package com.talvator.sideproject.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一些共享参数的静态类
 *
 */
public class SharedSettings {
    //发送消息设置
    public static String msgSendSetting = "msg_send_setting";
    //接受消息通知 是否开启
    public static String msgReceiveWarn = "msg_receive_warn";
    public static String scoreReceiveWarn = "score_receive_warn";
    public static String gameReceiveWarn = "game_receive_warn";
    //接受账号消息通知
    public static String accountReceiveWarn = "account_receive_warn";
    //接受更新消息通知
    public static String feedReceiveWarn = "feed_receive_warn";

    public static String feedlikeReceiveWarn = "feedlike_receive_warn";

    public static SharedPreferences prefs;

    /**
     * Opens the file on the first call and reuses it afterwards. The check is unsynchronized, and
     * the public field stays null until this method has run.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (null == prefs) {
            prefs = context.getSharedPreferences("sidesharedpre", Context.MODE_PRIVATE);
        }

        return prefs;
    }
}
