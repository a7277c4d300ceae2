/*
 * Handles the long-press menu shown for someone else's feed. It resolves fragment.feedId, which
 * was set by the long-press listener, to an index. The picture button then opens the comment list,
 * and the camera button opens the report screen for that feed.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class FeedDialogActionListener implements DialogClickListener {
	final FeedNearFragment fragment;

	FeedDialogActionListener(FeedNearFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDialogClick(int id) {

		// Both buttons depend on the feed still being present, so a lookup result of -1 makes
		// every button a no-op.
		int index = fragment.indexOfFeed(fragment.feedId);
		if(index != -1){
			if (id == R.id.feedcheckdialog_button_pic) {
				Intent intent = new Intent(fragment.activity, FeedCommentListActivity.class);
				intent.putExtra("feedid", fragment.feeds.get(index).id);
				intent.putExtra("pages", 2);
				intent.putExtra("resouceFlg", 1);
				fragment.startActivity(intent);
				fragment.activity.overridePendingTransition(R.anim.push_up_in, R.anim.anim_bull);
			} else if (id == R.id.feedcheckdialog_button_camera) {
				
				Intent intent = new Intent(fragment.activity,
						FeedReportActivity.class);
				// The report screen gets the nickname as well as the id so it can show whose feed
				// is being reported without loading it again.
				intent.putExtra("feedid", fragment.feeds.get(index).id);
				intent.putExtra("nick", fragment.feeds.get(index).nickname);
				fragment.startActivity(intent);
				fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
			}
		}
	}
}
