/*
 * Handles the photo source dialog of PersonSetting. The gallery button opens the picker with
 * request code 0, the camera button opens it with request code 1, and any other button does
 * nothing.
 */
package com.talvator.sideproject.ui.personal;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class PersonSettingDialogListener implements DialogClickListener {
	
	final PersonSetting setting;

	PersonSettingDialogListener(PersonSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onDialogClick(int buttonId) {
		if (buttonId == R.id.checkdialog_button_pic) {
			this.setting.imagePicker.openGallery(setting, 0);
		} else if (buttonId == R.id.checkdialog_button_camera) {
			this.setting.imagePicker.openCamera(setting, 1);
		}
	}
}
