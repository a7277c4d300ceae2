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
	 * The shown feed is updated in place and the header is rebound, so feed must be set before a
	 * like or comment broadcast arrives.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (AppConfig.feedZan.equals(intent.getAction())) {
				String feedId = intent.getStringExtra("feedid");
				String praiseNum = intent.getStringExtra("praiseNum");
				// A like update needs only a non-empty feed id, so praiseNum may be null. A
				// comment update also needs a count.
				if (!StringUtils2.isEmpty(feedId)) {
					activity.feed.praiseNum = praiseNum;
					activity.adapter.bindFeed(activity.feed, activity.resourceFlag);
				}
			} else if (AppConfig.feedComment.equals(intent.getAction())) {
				String feedId = intent.getStringExtra("feedid");
				String commentNum = intent.getStringExtra("commentNum");
				if (!StringUtils2.isEmpty(feedId) && !StringUtils2.isEmpty(commentNum )) {
					activity.feed.commentCount = commentNum;
					activity.adapter.bindFeed(activity.feed, activity.resourceFlag);
				}
			} else if (AppConfig.feedDelete.equals(intent.getAction())) {
				// A delete only shows a toast; feedAdd is received but has no branch here.
				Toast.makeText(activity.getApplicationContext(), "删除成功", Toast.LENGTH_LONG).show();
			}
		}
	}
}
