/*
 * Finishes a logout once the request reports back. On code 101 it dismisses the loading dialog,
 * clears the session through AppHelper.logout, opens the login screen and finishes the host
 * activity with a slide transition. Other codes are ignored and leave the loading dialog up.
 */
package com.talvator.sideproject.ui.followers;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.ui.Login.LoginRegister;

class LogoutHandler extends Handler {

	final FollowerMainFragment fragment;
	
	LogoutHandler(FollowerMainFragment fragment){
		this.fragment = fragment;		
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			fragment.loadingDialog.dismiss();
			AppHelper.logout(fragment.getActivity());
			Intent intent = new Intent(fragment.getActivity(), LoginRegister.class);
			fragment.getActivity().startActivity(intent);
			fragment.getActivity().finish();
			// Called right after finish, so the animation applies to this activity's exit.
			fragment.getActivity().overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
}
