/*
 * Handles the results of the header's report and delete requests, which got this handler in
 * initViews. Both result types first dismiss the loading dialog that was shown when the request
 * was sent. A successful delete announces the removal and closes the screen. Other outcomes show
 * the request object's message when one is set.
 */
package com.talvator.sideproject.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.config.AppConfig;

 class FeedHeaderHandler extends Handler{
	 final FeedDetailHeader owner;
	/**
	 * super() binds the handler to the looper of the thread that constructs FeedDetailHeader.
	 */
	FeedHeaderHandler(final FeedDetailHeader header) {
		super();
		this.owner = header;
	};
		
	    @Override
		public void handleMessage(Message msg) {
			
	    	final Activity activity = owner.activity;
	    	
			switch (msg.what) {
			// report result
			case 116:
				owner.loadingDialog.dismiss();
				// arg1 values 1 to 4 toast reportRequest.message only when it is non-null, while 0
				// toasts it without that check. Any other arg1 only dismisses the dialog.
				switch (msg.arg1) {
				case 0:
					Toast.makeText(activity, owner.reportRequest.message, Toast.LENGTH_SHORT).show();
					break;
				case 1:
					if(owner.reportRequest.message!=null)
	                    Toast.makeText(activity,owner.reportRequest.message, Toast.LENGTH_SHORT).show();
	                break;
				case 2:
					if(owner.reportRequest.message!=null)
	                    Toast.makeText(activity, owner.reportRequest.message, Toast.LENGTH_SHORT).show();
	                break;
	            case 3:
	            	if(owner.reportRequest.message!=null)
	                    Toast.makeText(activity, owner.reportRequest.message, Toast.LENGTH_SHORT).show();
	                break;
	            case 4:
	            	if(owner.reportRequest.message!=null)
	                    Toast.makeText(activity, owner.reportRequest.message, Toast.LENGTH_SHORT).show();
	                break;
				}
				break;
			// delete result
			case 115:
				owner.loadingDialog.dismiss();
				Intent intent;
				switch(msg.arg1) {
				case 0:
					// On success, the removal goes out as an AppConfig.feedDelete broadcast
					// carrying "feedid", and also as RESULT_OK data for the calling activity. The
					// screen then finishes with the reverse slide.
					intent = new Intent(AppConfig.feedDelete);
	                intent.putExtra("feedid", owner.feed.id);
	                activity.sendBroadcast(intent);

	                Intent resultIntent = new Intent();
	                resultIntent.putExtra("feedid", owner.feed.id);
	                activity.setResult(Activity.RESULT_OK, resultIntent);

	                activity.finish();
	                activity.overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
					break;
				// Values 1 to 4 toast deleteRequest.errorMessage when it is set; other arg1 values
				// leave the screen open and silent.
				case 1:
					if(owner.deleteRequest.errorMessage!=null)
	                    Toast.makeText(activity, owner.deleteRequest.errorMessage, Toast.LENGTH_SHORT).show();
	                break;
				case 2:
					if(owner.deleteRequest.errorMessage!=null)
	                    Toast.makeText(activity, owner.deleteRequest.errorMessage, Toast.LENGTH_SHORT).show();
	                break;
	            case 3:
	            	if(owner.deleteRequest.errorMessage!=null)
	                    Toast.makeText(activity, owner.deleteRequest.errorMessage, Toast.LENGTH_SHORT).show();
	                break;
	            case 4:
	            	if(owner.deleteRequest.errorMessage!=null)
	                    Toast.makeText(activity, owner.deleteRequest.errorMessage, Toast.LENGTH_SHORT).show();
	                break;
				}
				
				
				
				break;
				
			}
		}
	}
