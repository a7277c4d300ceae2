package com.talvator.sideproject.ui.followers;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.request.LogoutRequest;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

import java.util.Map;

class LogoutDialogListener implements DialogClickListener{

	final FollowerMainFragment fragment;
	
	LogoutDialogListener(FollowerMainFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onDialogClick(int c) {
		if (c == R.id.circledeletethemedialog_cancle) {

		} else if (c == R.id.circledeletethemedialog_right) {
			fragment.blackListRequest = new LogoutRequest(
					fragment.getActivity(), fragment.logoutHandler);
			fragment.loadingDialog.show();
			fragment.blackListRequest.sendRequest((Map)null);
		}
	}

}
