/*
 * Counts down the wait before another verification code may be requested. It writes the remaining
 * seconds onto the resend button of the current mode and re-enables that button at the end.
 */
package com.talvator.sideproject.ui.Login;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer{
    final LoginRegister activity;
    public CodeCountDownTimer(LoginRegister activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // mode is read on every call. Mode 0 drives resendCodeButton, mode 1 drives
        // resetResendButton, and any other mode updates neither.
        if (activity.mode == 0) {
            activity.resendCodeButton.setEnabled(true);
            activity.resendCodeButton.setText("重新获取验证码");
        } else if(activity.mode == 1){
            activity.resetResendButton.setEnabled(true);
            activity.resetResendButton.setText("重新获取验证码");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.mode == 0) {
            // Integer division drops the fraction, so 59,400 ms left shows as 59s.
            activity.resendCodeButton.setText("重新获取验证码(" + millisUntilFinished / 1000 + "s)");
        } else if(activity.mode == 1){
            activity.resetResendButton.setText("重新获取验证码(" + millisUntilFinished / 1000 + "s)");
        }
    }
}
