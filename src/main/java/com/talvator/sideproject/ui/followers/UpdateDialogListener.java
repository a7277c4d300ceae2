/*
 * Handles the update offer dialog: cancel does nothing, and confirm starts UpdateService with the
 * version info's website as the "updateurl" extra.
 */
package com.talvator.sideproject.ui.followers;

import android.content.Intent;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.ContactInfo;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class UpdateDialogListener implements DialogClickListener {

	final FollowerMainFragment fragment;
	private final ContactInfo versionInfo;
	
	UpdateDialogListener(FollowerMainFragment fragment, ContactInfo versionInfo){
		this.fragment = fragment;
		this.versionInfo = versionInfo;
	}
	
	@Override
	public void onDialogClick(int buttonId) {
		if(buttonId == R.id.circledeletethemedialog_cancle){
			
		}else if(buttonId == R.id.circledeletethemedialog_right){
			//开启更新后台服务
			Intent service = new Intent(fragment.getActivity(), UpdateService.class);
			// UpdateService reads this key; a null or empty value makes it show an error toast
			// instead of downloading.
			service.putExtra("updateurl", versionInfo.website);
			fragment.getActivity().startService(service);				
		}		
	}

}
