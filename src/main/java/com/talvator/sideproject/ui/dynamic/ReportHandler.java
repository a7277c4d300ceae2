/*
 * Receives the report request's result on the handler's thread for FeedReportActivity. Any other
 * message code is ignored.
 */
package com.talvator.sideproject.ui.dynamic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.R;

/**
 * Handles message 116 from the report request. arg1 0 closes the screen, and arg1 1 to 4 show the
 * server message when there is one.
 */
class ReportHandler extends Handler{
	final FeedReportActivity activity;
	ReportHandler(FeedReportActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 116:
			// The loading dialog is dismissed for every result before branching, so an error toast
			// does not leave it showing.
			activity.loadingDialog.dismiss();
			switch (msg.arg1) {
			case 0:
				
				// On success, the screen closes with the slide-out transition that matches how the
				// report screen was opened.
				activity.finish();
				activity.overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
				break;
			case 1:
				if (activity.reportRequest.message != null) {
					Toast.makeText(activity.getApplicationContext(), activity.reportRequest.message, Toast.LENGTH_SHORT)
							.show();
				}

				break;
			case 2:
				if (activity.reportRequest.message != null) {
					Toast.makeText(activity.getApplicationContext(), activity.reportRequest.message, Toast.LENGTH_SHORT)
							.show();
				}

				break;
			case 3:
				if (activity.reportRequest.message != null) {
					Toast.makeText(activity.getApplicationContext(), activity.reportRequest.message, Toast.LENGTH_SHORT)
							.show();
				}
				
				break;
			case 4:
				if (activity.reportRequest.message != null) {
					Toast.makeText(activity.getApplicationContext(), activity.reportRequest.message, Toast.LENGTH_SHORT)
							.show();
				}
				
				break;
			default:
				break;
			}
			
			break;

		default:
			break;
		}
	}

}
