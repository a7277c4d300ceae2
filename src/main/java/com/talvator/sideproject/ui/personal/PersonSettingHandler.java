/*
 * Handles the result of a profile save in PersonSetting. For message 154 it first closes the
 * loading dialog, whatever the outcome. arg1 0 marks the profile as changed and shows a success
 * toast, arg1 1 to 4 show the updater's message when there is one, and other values only close the
 * dialog.
 */
package com.talvator.sideproject.ui.personal;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PersonSettingHandler extends Handler {
	
	final PersonSetting setting;
	
	PersonSettingHandler(PersonSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 154:
				this.setting.loadingDialog.dismiss();
				switch (msg.arg1) {
					case 0:
						// profileChanged records that at least one save succeeded; nothing here
						// resets it.
						this.setting.profileChanged = true;
						Toast.makeText(this.setting.getApplicationContext(), "个人信息保存成功", Toast.LENGTH_SHORT).show();
						break;
					case 1:
						if (setting.profileUpdater.message != null) {
							Toast.makeText(this.setting.getApplicationContext(), setting.profileUpdater.message, Toast.LENGTH_SHORT).show();
						}
						break;
					case 2:
						if (setting.profileUpdater.message != null) {
							Toast.makeText(this.setting.getApplicationContext(), setting.profileUpdater.message, Toast.LENGTH_SHORT).show();
						}
						break;
					case 3:
						if (setting.profileUpdater.message != null) {
							Toast.makeText(this.setting.getApplicationContext(), setting.profileUpdater.message, Toast.LENGTH_SHORT).show();
						}
						break;
					case 4:
						if (setting.profileUpdater.message != null) {
							Toast.makeText(this.setting.getApplicationContext(), setting.profileUpdater.message, Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;

				}
			default:
				break;
		}
	}
}
