/*
 * Handles a long press on a comment row: it stores that comment's id in the activity and opens the
 * delete dialog when the current user wrote the comment. Both return paths give false, so the
 * press is not consumed.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;
import android.widget.AdapterView;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.FeedDetail;

class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
	 final FeedCommentListActivity activity;
	 CommentLongClickListener(FeedCommentListActivity activity){
		this.activity = activity;
	}

	 @Override
	 public boolean onItemLongClick(AdapterView parent, View view,
			 int position, long id) {
		 // A position at or past the end of commentList has no comment behind it, so it is dropped
		 // before any lookup.
		 if (position >= activity.commentList.size()) {
			 return false;
		 }
		 // commentId is set before the author check, so it holds the last long-pressed comment
		 // even when no dialog opens.
		 activity.commentId = ((FeedDetail) activity.commentList.get(position)).id;
		 if(AppHelper.getUserInfo(activity.getApplicationContext()).userId.equals(((FeedDetail) activity.commentList.get(position)).userInfoId)){
			 activity.showDeleteDialog();
		 }
		 return false;
	 }
}
