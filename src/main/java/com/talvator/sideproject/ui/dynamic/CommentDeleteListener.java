/*
 * Handles a click on the feedcheckdialog_button_pic button: it finds the comment whose id is
 * activity.commentId, sends a delete request carrying that id, removes the comment from the list
 * at once, then lowers the feed's comment count, saves the feed and broadcasts the new count.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.FeedDetail;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.util.text.StringUtils2;

import java.util.HashMap;
import java.util.Map;

class CommentDeleteListener implements DialogClickListener {
	final FeedCommentListActivity activity;

	CommentDeleteListener(FeedCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogClick(int buttonId) {
		if (buttonId == R.id.feedcheckdialog_button_pic){
			// indexOfComment returns -1 when the id is not in commentList, and in that case
			// nothing is sent or changed.
			int index = activity.indexOfComment(activity.commentId);
			if (index != -1) {
				Map params = new HashMap();
				params.put("feedCommentId", ((FeedDetail) activity.commentList.get(index)).id);
				activity.commentDeleter.deleteComment(params);
				activity.commentList.remove(index);
				activity.commentAdapter.notifyDataSetChanged();
				// The count is only adjusted when it is a non-empty numeric string, e.g. "5"
				// becomes "4"; otherwise the save and the broadcast are skipped too.
				if ((!StringUtils2.isEmpty(activity.feed.commentCount)) && (StringUtils2.isNumeric(activity.feed.commentCount))) {
					int count = Integer.parseInt(activity.feed.commentCount) - 1;
					activity.feed.commentCount = String.valueOf(count);
					activity.commentCountText.setText(activity.feed.commentCount);
					// A resourceFlag of 0 saves through feedDao, and any other value saves through
					// resourceFeedDao.
					if (activity.resourceFlag == 0)
						activity.feedDao.saveFeed(activity.feed, true);
					else
						activity.resourceFeedDao.save(activity.feed, true);
					Intent intent = new Intent(AppConfig.feedComment);
					intent.putExtra("feedid", activity.feed.id);
					intent.putExtra("commentNum", activity.feed.commentCount);
					activity.sendBroadcast(intent);
				}
			}
		}
	}
}
