/*
 * Passes each text given to send straight to the activity's postComment, unchanged.
 */
package com.talvator.sideproject.ui.dynamic;

import com.talvator.sideproject.ui.newview.face.OnSendListener;

class CommentSentCallback implements OnSendListener {
	final FeedCommentListActivity activity;

	CommentSentCallback(FeedCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void send(String text) {
		activity.postComment(text);
	}
}
