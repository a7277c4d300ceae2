/*
 * Takes the version-check reply for FollowerMainFragment. It dismisses the loading dialog on every
 * message. For code 164 it then offers the update dialog, reports that the app is current, or
 * shows the request's error message.
 */
package com.talvator.sideproject.ui.followers;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.model.ContactInfo;

class UpdateCheckHandler extends Handler {

	final FollowerMainFragment fragment;
	
	UpdateCheckHandler(FollowerMainFragment fragment){
		this.fragment = fragment;		
	}

	@Override
	public void handleMessage(Message msg) {
		if(fragment.loadingDialog != null){
			fragment.loadingDialog.dismiss();
		}
		// Nothing more happens unless a check was started, since the reply data lives on
		// versionRequest.
		if(fragment.versionRequest != null){
			switch (msg.what) {
			case 164:
				if(msg.arg1 == 0){
					ContactInfo info = fragment.versionRequest.versionInfo;
					if(info != null){
						// An update is offered only when both info.name and info.phone equal "1";
						// any other values, null included, mean up to date. A null info with
						// result 0 shows nothing.
						if("1".equals(info.name) && "1".equals(info.phone)){
							fragment.showUpdateDialog(info);
						}else{
							Toast.makeText(fragment.getActivity(), "您当前是最新版本，无需要升级", Toast.LENGTH_LONG).show();
						}						
					}
				}else{
					Toast.makeText(fragment.getActivity(), fragment.versionRequest.errorMessage, Toast.LENGTH_SHORT).show();
				}
			// Codes other than 164 do nothing beyond the dismissal.
			default:
				break;
			}
		}		
	}
}
