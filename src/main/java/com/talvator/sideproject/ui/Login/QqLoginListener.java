/*
 * Receives the result of a platform authorization through ShareSDK. On success it copies the
 * account's user id, name and icon URL onto the login activity and hands off to LoginHandler.
 */
package com.talvator.sideproject.ui.Login;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.talvator.sideproject.util.log.Logger;

import java.util.HashMap;

class QqLoginListener implements PlatformActionListener{
    final LoginRegister activity;
    QqLoginListener(LoginRegister activity){
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Logger.log("authtag","QQ:" + platform.getDb().getUserId() + "\n" + platform.getDb().getUserName() +"\n" + platform.getDb().getUserIcon());
        // These fields are written before message 200 is sent because LoginHandler reads them when
        // it handles that message. The type "qq" is forwarded as registerType.
        activity.thirdPartyUserId = platform.getDb().getUserId();
        activity.thirdPartyNickname = platform.getDb().getUserName();
        activity.thirdPartyAvatarUrl = platform.getDb().getUserIcon();
        activity.thirdPartyType = "qq";
        activity.handler.sendEmptyMessage(200);
    }
    /**
     * Errors and cancellation are ignored, so the login screen gets no message and no progress
     * dialog appears.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
    }
    @Override
    public void onCancel(Platform platform, int action) {
    }
}
