/*
 * Handles the two buttons of the CircleDeleteStrictDialog owned by BaseActivitys$BaseReceiver.
 * Both buttons dismiss the dialog and log the user out. The cancel button then ends the whole app
 * through BaseApplication.exit, while the right button sends the receiver's activity to reLogin.
 */
package com.talvator.sideproject.ui.base;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.ui.newview.CircleDeleteStrictDialog;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class DeleteDialogListener implements DialogClickListener {

	private final CircleDeleteStrictDialog dialog;
	final BaseActivitys$BaseReceiver receiver;
	

	DeleteDialogListener(BaseActivitys$BaseReceiver baseReceiver, CircleDeleteStrictDialog dialog) {
		this.receiver=baseReceiver;
		this.dialog=dialog;
	}
	@Override
	public void onDialogClick(int id) {
		if (id == R.id.circledeletethemedialog_cancle) {
			dialog.dismiss();
			AppHelper.logout(receiver.activity.getApplicationContext());
			BaseApplication.getInstance().exit();
		} else if (id == R.id.circledeletethemedialog_right) {
			dialog.dismiss();
			AppHelper.logout(receiver.activity.getApplicationContext());
			receiver.activity.reLogin();
		}
	}
}
