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

	CommentDeleteListener(FeedCommentListActivity paramFeedCommentListActivity) {
		activity = paramFeedCommentListActivity;
	}

	@Override
	public void onDialogClick(int paramInt) {
		// Only the button with id feedcheckdialog_button_pic deletes; any other button is ignored.
		if (paramInt == R.id.feedcheckdialog_button_pic){
			int j = activity.indexOfComment(activity.commentId);
			// -1 means the comment is not in the list, so nothing is sent or removed.
			if (j != -1) {
				Map localHashMap = new HashMap();
				localHashMap.put("feedCommentId", ((FeedDetail) activity.commentList.get(j)).id);
				// The delete request goes out before the local removal, and the list updates
				// without waiting for a reply.
				activity.feedLoader.deleteComment(localHashMap);
				activity.commentList.remove(j);
				activity.commentAdapter.notifyDataSetChanged();
				// The count is changed only when it parses as a number, e.g. "12" becomes "11".
				// Otherwise the shown count, the stored feed and the broadcast are all skipped.
				if ((!StringUtils2.isEmpty(activity.feed.commentCount)) && (StringUtils2.isNumeric(activity.feed.commentCount))) {
					int k = Integer.parseInt(activity.feed.commentCount) - 1;
					activity.feed.commentCount = String.valueOf(k);
					activity.commentCountText.setText(activity.feed.commentCount);
					// resourceFlag 0 selects feedDao; any other value selects resourceFeedDao.
					if (activity.resourceFlag == 0)
						activity.feedDao.saveFeed(activity.feed, true);
					else
						activity.resourceFeedDao.save(activity.feed, true);
					// Broadcasts the feed id and new count so other screens can update their copy.
					Intent localIntent = new Intent(AppConfig.feedComment);
					localIntent.putExtra("feedid", activity.feed.id);
					localIntent.putExtra("commentNum", activity.feed.commentCount);
					activity.sendBroadcast(localIntent);
				}
			}
		}
	}
}
