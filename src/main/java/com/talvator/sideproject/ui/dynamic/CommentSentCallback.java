package com.talvator.sideproject.ui.dynamic;

import com.talvator.sideproject.ui.newview.face.OnSendListener;

class CommentSentCallback implements OnSendListener {
	final FeedCommentListActivity activity;

	CommentSentCallback(FeedCommentListActivity paramFeedCommentListActivity) {
		activity = paramFeedCommentListActivity;
	}

	@Override
	public void send(String paramString) {
		// Hands the entered text straight to the activity's postComment.
		activity.postComment(paramString);
	}
}
