package com.talvator.sideproject.ui.dynamic;

import android.view.MotionEvent;
import android.view.View;

/**
 * Collapses the activity's input panel whenever the list is touched.
 */
class CommentListTouchListener implements View.OnTouchListener {
	final FeedCommentListActivity activity;

	CommentListTouchListener(FeedCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Any touch on the list hides the input panel before the list sees the event.
		activity.faceLayout.hidePanel();
		// Returning false leaves the event unconsumed, so scrolling and item clicks still work.
		return false;
	}
}
