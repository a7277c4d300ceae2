/*
 * ShareSDK login callback that, on success, copies the platform account's user id, name and icon
 * URL onto the login activity, tags them as "sina" and hands off to LoginHandler.
 */
package com.talvator.sideproject.ui.Login;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.talvator.sideproject.util.log.Logger;

import java.util.HashMap;

class SinaLoginListener implements PlatformActionListener{
    final LoginRegister activity;
    SinaLoginListener(LoginRegister activity){
        this.activity = activity;
    }
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Logger.log("authtag","sina:" + platform.getDb().getUserId() + "\n" + platform.getDb().getUserName() +"\n" + platform.getDb().getUserIcon());
        Logger.d("LoginRegister","新浪登录onComplete");
        // The fields must be set before message 200 is sent, because the handler reads them then.
        // It skips the server login if the id, name or icon is empty.
        activity.thirdPartyUserId = platform.getDb().getUserId();
        activity.thirdPartyNickname = platform.getDb().getUserName();
        activity.thirdPartyAvatarUrl = platform.getDb().getUserIcon();
        activity.thirdPartyType = "sina";
        // Sending message 200 moves the server login out of this callback and onto the handler's
        // thread.
        activity.handler.sendEmptyMessage(200);
    }
    /**
     * Error and cancel are only logged; the screen stays as it is and no request is made.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Logger.d("LoginRegister","新浪登录onError"+action+t.getMessage());
    }
    @Override
    public void onCancel(Platform platform, int action) {
        Logger.d("LoginRegister","新浪登录onCancel");
    }
}
