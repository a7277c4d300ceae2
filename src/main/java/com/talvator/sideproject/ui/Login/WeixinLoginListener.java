/*
 * ShareSDK login callback that, on success, copies the platform account's user id, name and icon
 * URL onto the login activity, tags them as "weixin" and hands off to LoginHandler through message
 * 200.
 */
package com.talvator.sideproject.ui.Login;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.talvator.sideproject.util.log.Logger;

import java.util.HashMap;

class WeixinLoginListener implements PlatformActionListener {
    final LoginRegister activity;
    WeixinLoginListener(LoginRegister activity){
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        System.out.println("xinwei---login---onComplete");
        Logger.log("devtag", "weixin---onComplete:" + platform.getDb().getUserId() + "\n" + platform.getDb().getUserName() +"\n" + platform.getDb().getUserIcon());
        // The fields are written before the message is sent because LoginHandler reads them then.
        // It skips the server login if the id, name or icon is empty.
        activity.thirdPartyUserId = platform.getDb().getUserId();
        activity.thirdPartyNickname = platform.getDb().getUserName();
        activity.thirdPartyAvatarUrl = platform.getDb().getUserIcon();
        activity.thirdPartyType = "weixin";
        activity.handler.sendEmptyMessage(200);
    }

    /**
     * Error and cancel only write a log line; the login screen gets no message and its state does
     * not change.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Log.e("devtag", "xinwei---login---onError");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.e("devtag", "xinwei---login---onCancel");
    }
}
