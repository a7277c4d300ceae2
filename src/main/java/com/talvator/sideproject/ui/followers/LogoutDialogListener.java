/*
 * Reacts to the logout confirmation dialog: cancel does nothing. Confirm builds a fresh
 * LogoutRequest bound to the fragment's logoutHandler, shows the loading dialog and sends the
 * request, whose outcome LogoutHandler handles.
 */
package com.talvator.sideproject.ui.followers;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.request.LogoutRequest;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;


class LogoutDialogListener implements DialogClickListener{

	final FollowerMainFragment fragment;
	
	LogoutDialogListener(FollowerMainFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onDialogClick(int buttonId) {
		if (buttonId == R.id.circledeletethemedialog_cancle) {

		} else if (buttonId == R.id.circledeletethemedialog_right) {
			fragment.logoutRequest = new LogoutRequest(
					fragment.getActivity(), fragment.logoutHandler);
			fragment.loadingDialog.show();
			fragment.logoutRequest.sendRequest(null);
		}
	}

}
