/*
 * Handles the result of the profile background upload (what 109) after first dismissing
 * loadingDialog. On status 0 it decodes the uploaded file. Only when decoding succeeds does it
 * store the file's url together with the current userId in preferences and set the bitmap on
 * profileHeader. Statuses 1 to 4 toast uploadRequest.message when it is present.
 */
package com.talvator.sideproject.ui.personal;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.image.BitmapUtils;
import com.talvator.sideproject.model2.FileEntry;

class PersonHomeHandler extends Handler { 
	

	final PersonHomeActivity activity;

	PersonHomeHandler(PersonHomeActivity  activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
			int result = msg.arg1;

			switch(msg.what){

			case 109:
				activity.loadingDialog.dismiss();
					switch (result) {
					case 0: {
						FileEntry background = activity.uploadRequest.background;
						// If the file cannot be decoded, nothing is saved, the header keeps its
						// old image and no toast is shown.
						Bitmap cover = BitmapUtils.decodeValidFile(background.file);
						if (null != cover) {
							SharedPreferences preferences = activity
									.getSharedPreferences("SharedPreferences",
											Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences
									.edit();
							// The cover url and the user id are written in one commit so they stay
							// paired. commit writes synchronously on this thread.
							editor.putString("local_cover_image", background.url);
							editor.putString("curuser_id", activity.userId);
							editor.commit();
							activity.profileHeader.setTabIcon(cover);
						}
						break;
					}
					case 1:
					case 2:
					case 3:
					case 4: 
						if(activity.uploadRequest.message != null ) 
							Toast.makeText(activity.getApplicationContext(), activity.uploadRequest.message, Toast.LENGTH_SHORT).show();
						break;
				}
				break;

				
		}
	}
}
