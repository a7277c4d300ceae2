/*
 * Receives the report-type list result for FeedReportListActivity. It hides the loading dialog,
 * loads the returned types into the shared pendingItems list on success, or shows the request's
 * message on error codes 1 to 4.
 */
package com.talvator.sideproject.ui.dynamic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.app.AppHelper;

class ReportListHandler extends Handler{
	final FeedReportListActivity activity;
	ReportListHandler(FeedReportListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 114:
			// The dialog is dismissed for every result code, including unknown ones.
			activity.loadingDialog.dismiss();
			switch (msg.arg1) {
			case 0:
				// A null or empty result leaves the current list and the adapter unchanged.
				if(activity.listRequest.reportTypes != null && activity.listRequest.reportTypes.size() > 0){
					// The loaded types replace the earlier ones, so each type is listed once.
					AppHelper.pendingItems.clear();
					AppHelper.pendingItems.addAll(activity.listRequest.reportTypes);
					activity.listAdapter.notifyDataSetChanged();
				}
				break;
			case 1:
				// The toast is skipped when the request carries no message, so the error passes
				// silently.
				if (activity.listRequest.message != null) {
					Toast.makeText(activity.getApplicationContext(), activity.listRequest.message, Toast.LENGTH_SHORT)
							.show();
				}

				break;
			case 2:
				if (activity.listRequest.message != null) {
					Toast.makeText(activity.getApplicationContext(), activity.listRequest.message, Toast.LENGTH_SHORT)
							.show();
				}

				break;
			case 3:
				if (activity.listRequest.message != null) {
					Toast.makeText(activity.getApplicationContext(), activity.listRequest.message, Toast.LENGTH_SHORT)
							.show();
				}
				
				break;
			case 4:
				if (activity.listRequest.message != null) {
					Toast.makeText(activity.getApplicationContext(), activity.listRequest.message, Toast.LENGTH_SHORT)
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
