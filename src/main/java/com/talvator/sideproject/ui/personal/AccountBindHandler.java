/*
 * Routes results posted to the account-binding screen's looper by switching on msg.what, and
 * reaches that screen's views and request objects through accountActivity. Two codes only start a
 * third-party login, passing index 0 or 1. Every other handled code first dismisses loadingDialog,
 * then branches on the status in msg.arg1. Status 0 runs the success path, while statuses 1 to 4
 * toast the message held by the matching request object (sendCodeManager, phoneBindRequest,
 * sinaBindRequest or qqBindRequest). That message must therefore be set before the Message is
 * posted.
 */
package com.talvator.sideproject.ui.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.text.StringUtils2;

class AccountBindHandler extends Handler { 
	

	/**
	 * Every branch dereferences views and request objects through this reference, so the activity
	 * must have created them before the first message arrives.
	 */
	final AccountBindActivity accountActivity;

	AccountBindHandler(AccountBindActivity  activity) {
		accountActivity = activity;
	}
	
	/**
	 * Codes and statuses not listed fall through silently. For the status-switching codes, an
	 * unlisted arg1 still dismisses the dialog, with no toast or view change.
	 */
	@Override
		public void handleMessage(Message msg) {
			// Shared by all branches and assigned from msg.arg1 inside each case before it is
			// read.
			int status;
			switch(msg.what){
			// Neither third-party code touches loadingDialog or arg1; they only forward a fixed
			// index to startThirdLogin.
			case 200: accountActivity.startThirdLogin(0);break;
			case 201: accountActivity.startThirdLogin(1);break;
			// On status 0 the screen flips to page 2 and the countdown starts. On statuses 1 to 4
			// the countdown is not started, and resendCodeText is re-enabled so the user can
			// request again.
			case 102:
				accountActivity.loadingDialog.dismiss();
				status = msg.arg1;
				switch( status) {
					case 0:
						// The flip and countdown happen before the toast, so a null message still
						// moves the user on to page 2.
						accountActivity.flipToPage(R.anim.push_up_in, R.anim.anim_bull, 2);
						accountActivity.countDownTimer.start();
						if(accountActivity.sendCodeManager.message != null ) 
							Toast.makeText(accountActivity.getApplicationContext(), accountActivity.sendCodeManager.message, Toast.LENGTH_SHORT).show();
			
						break;
					case 1:
						if(accountActivity.sendCodeManager.message != null ) 
							Toast.makeText(accountActivity.getApplicationContext(), accountActivity.sendCodeManager.message, Toast.LENGTH_SHORT).show();
						// Re-enabling goes together with resetting the label, which returns the
						// resend control to its clickable state after a failed send.
						accountActivity.resendCodeText.setEnabled(true);
						accountActivity.resendCodeText.setText("重新获取验证码");
						break;
					case 2:
						if(accountActivity.sendCodeManager.message != null ) 
							Toast.makeText(accountActivity.getApplicationContext(), accountActivity.sendCodeManager.message, Toast.LENGTH_SHORT).show();
						accountActivity.resendCodeText.setEnabled(true);
						accountActivity.resendCodeText.setText("重新获取验证码");
						break;
					case 3:
						if(accountActivity.sendCodeManager.message != null ) 
							Toast.makeText(accountActivity.getApplicationContext(), accountActivity.sendCodeManager.message, Toast.LENGTH_SHORT).show();
						accountActivity.resendCodeText.setEnabled(true);
						accountActivity.resendCodeText.setText("重新获取验证码");
						break;
					case 4: 
						if(accountActivity.sendCodeManager.message != null ) 
							Toast.makeText(accountActivity.getApplicationContext(), accountActivity.sendCodeManager.message, Toast.LENGTH_SHORT).show();
						accountActivity.resendCodeText.setEnabled(true);
						accountActivity.resendCodeText.setText("重新获取验证码");
						break;
				}
				break;
				
			// Only status 0 acts here, by calling refreshBindStatus. Any other status just closes
			// the dialog, with no toast.
			case 1100:
					status = msg.arg1;
					accountActivity.loadingDialog.dismiss();
					switch( status) {
					case 0: accountActivity.refreshBindStatus(); 
						break;

					}
			break;
			// On status 0 the account row is redrawn from the stored user info rather than from
			// the request result. Statuses 1 to 4 toast phoneBindRequest.message when it is
			// non-null.
			case 158:
				accountActivity.loadingDialog.dismiss();
				status = msg.arg1;
				switch( status) {
				case 0: 
					// Assumes stored user info exists, since the getUserInfo result is
					// dereferenced here. A non-empty account hides accountButton and shows
					// accountText.
					if( !StringUtils2.isEmpty( AppHelper.getUserInfo(accountActivity.getApplicationContext()).account) ) {
						accountActivity.accountButton.setVisibility(View.GONE);
						accountActivity.accountText.setVisibility(View.VISIBLE);
					}
					else {
						accountActivity.accountButton.setVisibility(View.VISIBLE);
						accountActivity.accountText.setVisibility(View.GONE);
					}
						// This fixed toast appears after either visibility branch, so it shows
						// even when the stored account is still empty.
						Toast.makeText(accountActivity.getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					if(accountActivity.phoneBindRequest.message != null ) 
						Toast.makeText(accountActivity.getApplicationContext(), accountActivity.phoneBindRequest.message, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					if(accountActivity.phoneBindRequest.message != null ) 
						Toast.makeText(accountActivity.getApplicationContext(), accountActivity.phoneBindRequest.message, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					if(accountActivity.phoneBindRequest.message != null ) 
						Toast.makeText(accountActivity.getApplicationContext(), accountActivity.phoneBindRequest.message, Toast.LENGTH_SHORT).show();
					break;
				case 4: 
					if(accountActivity.phoneBindRequest.message != null ) 
						Toast.makeText(accountActivity.getApplicationContext(), accountActivity.phoneBindRequest.message, Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			// Same shape as the phone branch above, but it reads sinaLoginId and toggles the sina
			// button and text pair.
			case 159:
				accountActivity.loadingDialog.dismiss();
				status = msg.arg1;
				switch( status) {
				case 0: 
					// A non-empty sinaLoginId hides sinaButton and shows sinaText. Failures below
					// read sinaBindRequest.message.
					if( !StringUtils2.isEmpty( AppHelper.getUserInfo(accountActivity.getApplicationContext()).sinaLoginId) ) {
						accountActivity.sinaButton.setVisibility(View.GONE);
						accountActivity.sinaText.setVisibility(View.VISIBLE);
					}
					else {
						accountActivity.sinaButton.setVisibility(View.VISIBLE);
						accountActivity.sinaText.setVisibility(View.GONE);
					}
						Toast.makeText(accountActivity.getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show(); 
					break;
				case 1:
					if(accountActivity.sinaBindRequest.message != null ) 
						Toast.makeText(accountActivity.getApplicationContext(), accountActivity.sinaBindRequest.message, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					if(accountActivity.sinaBindRequest.message != null ) 
						Toast.makeText(accountActivity.getApplicationContext(), accountActivity.sinaBindRequest.message, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					if(accountActivity.sinaBindRequest.message != null ) 
						Toast.makeText(accountActivity.getApplicationContext(), accountActivity.sinaBindRequest.message, Toast.LENGTH_SHORT).show();
					break;
				case 4: 
					if(accountActivity.sinaBindRequest.message != null ) 
						Toast.makeText(accountActivity.getApplicationContext(), accountActivity.sinaBindRequest.message, Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			// Same shape again, using qqLoginId and the qq button and text pair. As in the two
			// previous branches, the success toast shows regardless of which pair ends up visible.
			case 160:
				accountActivity.loadingDialog.dismiss();
				status = msg.arg1;
				switch( status) {
				case 0: 

					// A non-empty qqLoginId hides qqButton and shows qqText. Failures below read
					// qqBindRequest.message.
					if( !StringUtils2.isEmpty( AppHelper.getUserInfo(accountActivity.getApplicationContext()).qqLoginId) ) {
						accountActivity.qqButton.setVisibility(View.GONE);
						accountActivity.qqText.setVisibility(View.VISIBLE);
					}
					else {
						accountActivity.qqButton.setVisibility(View.VISIBLE);
						accountActivity.qqText.setVisibility(View.GONE);
					}
						Toast.makeText(accountActivity.getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show(); 
					break;
				case 1:
					if(accountActivity.qqBindRequest.message != null ) 
						Toast.makeText(accountActivity.getApplicationContext(), accountActivity.qqBindRequest.message, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					if(accountActivity.qqBindRequest.message != null ) 
						Toast.makeText(accountActivity.getApplicationContext(), accountActivity.qqBindRequest.message, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					if(accountActivity.qqBindRequest.message != null ) 
						Toast.makeText(accountActivity.getApplicationContext(), accountActivity.qqBindRequest.message, Toast.LENGTH_SHORT).show();
					break;
				case 4: 
					if(accountActivity.qqBindRequest.message != null ) 
						Toast.makeText(accountActivity.getApplicationContext(), accountActivity.qqBindRequest.message, Toast.LENGTH_SHORT).show();
					break;
				}
				break;
					
		}
	}
}
