/*
 * Turns result messages from the login screen's background requests into UI changes on the
 * LoginRegister activity. Each message carries a what code naming the operation and an arg1
 * carrying the outcome. An arg1 of 0 is success; 1 to 4 are failures that toast the request
 * object's own message; any other arg1 only closes the progress dialog. Success paths move the
 * flipper to another page, start the code timer, swap in the theme list or open MainActivity. Code
 * 200 differs: the third-party login listeners send it after storing the user's identity on the
 * activity, and the handler then starts the server login itself.
 */
package com.talvator.sideproject.ui.Login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.ui.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The no-argument Handler constructor binds to the Looper of the constructing thread, so every
 * case below runs on that thread.
 */
class LoginHandler extends Handler{
    /**
     * Results are read from the request objects held on this activity rather than from the Message
     * itself.
     */
    final LoginRegister activity;

    LoginHandler(LoginRegister activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Only what and arg1 are read and obj is ignored, so each result's text must already sit
        // on the matching request object when the message arrives. An unknown what code does
        // nothing and leaves any open progress dialog showing.
        switch (message.what){
            // login result
            case 100:
                // The dialog is dismissed before arg1 is checked, so it closes on success, on
                // failure and on an unrecognized arg1 alike.
                activity.progressDialog.dismiss();
                switch (message.arg1){
                    case 0:
                        // Codes 100 and 107 on success both pass 0 here; code 157 passes 1.
                        activity.openAndFinish(MainActivity.class, 0);
                        // This static flag is set on success of codes 100 and 107 only.
                        AppHelper.checked = true;
                        // 更新百度推送参数
                        activity.sendBroadcast(new Intent("com.android.side.upload_baidu_params"));
                        break;
                    case 1:
                        // Failures 1 to 4 are handled the same way: the text on loginRequest is
                        // toasted only when it is non-null, so a failure with no message just
                        // closes the dialog.
                        if(activity.loginRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.loginRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if(activity.loginRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.loginRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if(activity.loginRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.loginRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if(activity.loginRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.loginRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
            // verification code sent
            case 102:
                activity.progressDialog.dismiss();
                switch (message.arg1){
                    case 0:
                        // Only mode 0 moves the flipper to page 2 on success; in mode 1 the page
                        // stays put and only the timer and toast change.
                        if (activity.mode == 0) {
                            activity.showPage(R.anim.push_right_in, R.anim.push_left_out, 2);
                        }
                        // The timer is started only on success. Its onTick rewrites the label of
                        // the current mode's button and its onFinish re-enables that button.
                        activity.codeCountDownTimer.start();
                        // A message sent back with the success is shown too, when present.
                        if(activity.smsCodeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.smsCodeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        // On failure the timer is not started, so the current mode's button is
                        // re-enabled and its label reset at once and the user can ask again. A
                        // mode other than 0 or 1 leaves both buttons untouched.
                        if(activity.smsCodeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.smsCodeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        if (activity.mode == 0) {
                            activity.resendCodeButton.setEnabled(true);
                            activity.resendCodeButton.setText("重新获取验证码");
                        } else if(activity.mode == 1){
                            activity.resetResendButton.setEnabled(true);
                            activity.resetResendButton.setText("重新获取验证码");
                        }
                        break;
                    case 2:
                        if(activity.smsCodeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.smsCodeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        if (activity.mode == 0) {
                            activity.resendCodeButton.setEnabled(true);
                            activity.resendCodeButton.setText("重新获取验证码");
                        } else if(activity.mode == 1){
                            activity.resetResendButton.setEnabled(true);
                            activity.resetResendButton.setText("重新获取验证码");
                        }
                        break;
                    case 3:
                        if(activity.smsCodeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.smsCodeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        if (activity.mode == 0) {
                            activity.resendCodeButton.setEnabled(true);
                            activity.resendCodeButton.setText("重新获取验证码");
                        } else if(activity.mode == 1){
                            activity.resetResendButton.setEnabled(true);
                            activity.resetResendButton.setText("重新获取验证码");
                        }
                        break;
                    case 4:
                        if(activity.smsCodeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.smsCodeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        if (activity.mode == 0) {
                            activity.resendCodeButton.setEnabled(true);
                            activity.resendCodeButton.setText("重新获取验证码");
                        } else if(activity.mode == 1){
                            activity.resetResendButton.setEnabled(true);
                            activity.resetResendButton.setText("重新获取验证码");
                        }
                        break;
                }
                break;
            // verification code checked
            case 103:
                activity.progressDialog.dismiss();
                switch (message.arg1){
                    case 0:
                        // A valid code moves the flipper to page 3 with the same push animations;
                        // failures stay on the current page.
                        activity.showPage(R.anim.push_right_in, R.anim.push_left_out, 3);
                        break;
                    case 1:
                        if(activity.validateCodeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.validateCodeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if(activity.validateCodeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.validateCodeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if(activity.validateCodeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.validateCodeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if(activity.validateCodeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.validateCodeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
            // registration result
            case 104:
                activity.progressDialog.dismiss();
                switch (message.arg1){
                    case 0:
                        // Success moves the flipper to page 5 and toasts a fixed welcome text;
                        // unlike the failures, it does not read registerRequest.message.
                        activity.showPage(R.anim.push_right_in, R.anim.push_left_out, 5);
                        Toast.makeText(activity.getApplicationContext(), "注册成功，欢迎加入身旁", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        if(activity.registerRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.registerRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if(activity.registerRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.registerRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if(activity.registerRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.registerRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if(activity.registerRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.registerRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
            // feed themes loaded
            case 106:
                activity.progressDialog.dismiss();
                switch (message.arg1){
                    case 0:
                        // This replaces the activity's list reference with the request's topics.
                        // ThemeGridAdapter reads activity.feedThemes on every call, so notifying
                        // it is enough to redraw. Null topics give an empty grid, because getCount
                        // returns 0 for a null list.
                        activity.feedThemes = activity.feedThemeRequest.topics;
                        activity.feedThemeAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        // On failure the previous list, whatever it was, stays in place.
                        if(activity.feedThemeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.feedThemeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if(activity.feedThemeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.feedThemeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if(activity.feedThemeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.feedThemeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if(activity.feedThemeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.feedThemeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
            // Success repeats code 100's path: open MainActivity with 0, set the checked flag and
            // send the broadcast. Its failure toasts show whatever text feedThemeRequest last
            // stored.
            case 107:
                activity.progressDialog.dismiss();
                switch (message.arg1){
                    case 0:
                        activity.openAndFinish(MainActivity.class, 0);
                        AppHelper.checked = true;
                        activity.sendBroadcast(new Intent("com.android.side.upload_baidu_params"));
                        break;
                    case 1:
                        if(activity.feedThemeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.feedThemeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if(activity.feedThemeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.feedThemeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if(activity.feedThemeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.feedThemeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if(activity.feedThemeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.feedThemeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
            // password reset result
            case 137:
                activity.progressDialog.dismiss();
                switch (message.arg1){
                    case 0:
                        // Success calls autoLogin first and then shows a long toast. Failures stay
                        // on the page and toast resetPasswordRequest.message when it is non-null.
                        activity.autoLogin();
                        Toast.makeText(activity.getApplicationContext(), "修改密码成功", Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        if(activity.resetPasswordRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.resetPasswordRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if(activity.resetPasswordRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.resetPasswordRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if(activity.resetPasswordRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.resetPasswordRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if(activity.resetPasswordRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.resetPasswordRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
            case 157:
                activity.progressDialog.dismiss();
                switch (message.arg1){
                    case 0:
                        // Success passes 1 to openAndFinish and neither sets AppHelper.checked nor
                        // sends the broadcast. Failure toasts read feedThemeRequest.message.
                        activity.openAndFinish(MainActivity.class, 1);
                        break;
                    case 1:
                        if(activity.feedThemeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.feedThemeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if(activity.feedThemeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.feedThemeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if(activity.feedThemeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.feedThemeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if(activity.feedThemeRequest.message != null){
                            Toast.makeText(activity.getApplicationContext(), activity.feedThemeRequest.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
            // third-party platform login callback
            case 200:
                Logger.d("LoginRegister", "第三方登录回调");
                // Unlike the other codes, this one opens the progress dialog instead of closing
                // it. It does so only when the id, nickname and avatar URL are all non-empty, and
                // thirdPartyType is sent without a check. If any of the three is empty, the
                // message is dropped with no toast.
                if (!StringUtils2.isEmpty(activity.thirdPartyUserId) && !StringUtils2.isEmpty(activity.thirdPartyNickname) && !StringUtils2.isEmpty(activity.thirdPartyAvatarUrl)) {
                    Log.e("devtag", "----第三方登录回调----bbbb---thirdId:" + activity.thirdPartyUserId + "----nickName:" + activity.thirdPartyNickname + "--picurl:" + activity.thirdPartyAvatarUrl);
                    // The id, type and nickname go to the server as parameters in this map; the
                    // avatar URL is passed to login as a separate argument.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("thirdId", activity.thirdPartyUserId);
                    params.put("registerType", activity.thirdPartyType);
                    params.put("nickname", activity.thirdPartyNickname);
                    // The dialog is opened here and left open; this handler closes it only when a
                    // later result message arrives.
                    activity.progressDialog.show();
                    activity.thirdPartyLoginRequest.login(params, "http://c.service.example//serv/user!thirdLogin.action", activity.thirdPartyAvatarUrl);
                }
                break;
        }

    }

}
