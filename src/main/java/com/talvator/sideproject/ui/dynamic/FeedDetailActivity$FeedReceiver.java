package com.talvator.sideproject.ui.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.config.AppConfig;

public class FeedDetailActivity$FeedReceiver extends BroadcastReceiver {

	final FeedDetailActivity activity;
	
	public FeedDetailActivity$FeedReceiver(FeedDetailActivity feedDetailActivity){
		this.activity=feedDetailActivity;
	}
	
	/**
	 * A like or comment broadcast for the shown feed updates it in place and rebinds the header;
	 * others, and any before the feed is loaded, are ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (AppConfig.feedZan.equals(intent.getAction())) {
				String feedId = intent.getStringExtra("feedid");
				String praiseNum = intent.getStringExtra("praiseNum");
				// A like update needs only the shown feed's id, so praiseNum may be null. A
				// comment update also needs a count.
				if (activity.feed != null && activity.feed.id.equals(feedId)) {
					if (praiseNum != null) {
						activity.feed.praiseNum = praiseNum;
					}
					activity.header.bindFeed(activity.feed, activity.resourceFlag);
				}
			} else if (AppConfig.feedComment.equals(intent.getAction())) {
				String feedId = intent.getStringExtra("feedid");
				String commentNum = intent.getStringExtra("commentNum");
				if (activity.feed != null && activity.feed.id.equals(feedId) && !StringUtils2.isEmpty(commentNum )) {
					activity.feed.commentCount = commentNum;
					activity.header.bindFeed(activity.feed, activity.resourceFlag);
				}
			} else if (AppConfig.feedDelete.equals(intent.getAction())) {
				// A delete only shows a toast; feedAdd is received but has no branch here.
				Toast.makeText(activity.getApplicationContext(), "删除成功", Toast.LENGTH_LONG).show();
			}
		}
	}
}
