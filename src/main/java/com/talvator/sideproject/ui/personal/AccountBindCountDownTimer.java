/*
 * Drives the resend-code label of the bind activity. Each tick shows the whole seconds left, and
 * on finish the label is enabled again with its plain text.
 */
package com.talvator.sideproject.ui.personal;

import android.os.CountDownTimer;

class AccountBindCountDownTimer extends CountDownTimer {
	final AccountBindActivity activity;

	public AccountBindCountDownTimer(AccountBindActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.resendCodeText.setEnabled(true);
		activity.resendCodeText.setText("重新获取验证码");
	}

	@Override
	public void onTick(long time) {
		// time is in milliseconds and integer division truncates, so 4999 ms shows as 4s.
		activity.resendCodeText.setText("重新获取验证码(" + (time / 1000) + "s)");
	}
}
