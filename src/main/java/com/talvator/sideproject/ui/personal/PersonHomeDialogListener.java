/*
 * Handles clicks on the activity's more-menu dialog. One button sends a blacklist request for
 * activity.userId, with the reply going to activity.requestHandler, and the other button only
 * dismisses moreMenuDialog.
 */
package com.talvator.sideproject.ui.personal;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.settings.UserBlackListManager;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class PersonHomeDialogListener implements DialogClickListener { 
	final PersonHomeActivity activity;

	PersonHomeDialogListener(PersonHomeActivity  activity) {
		this.activity = activity;
	}
	@Override
	public void onDialogClick(int id) {
		if (id == R.id.feedcheckdialog_button_pic) { 
			// The dialog is left open on this path; a new UserBlackListManager is built for each
			// click.
			new UserBlackListManager(activity,activity.requestHandler).addToBlackList(activity.userId);
					
		} else if (id == R.id.feedcheckdialog_button_camera) {
			activity.moreMenuDialog.dismiss();
		}
		
	}

}
