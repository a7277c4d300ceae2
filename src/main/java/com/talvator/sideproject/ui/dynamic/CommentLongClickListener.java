package com.talvator.sideproject.ui.dynamic;

import android.view.View;
import android.widget.AdapterView;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.FeedDetail;

/**
 * commentId is recorded for any comment, but the delete dialog opens only for the current user's
 * own comments.
 */
class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
	 final FeedCommentListActivity s;
	 CommentLongClickListener(FeedCommentListActivity s){
		this.s = s;
	}

	 @Override
	 public boolean onItemLongClick(AdapterView parent, View view,
			 int position, long id) {
		 if (position >= s.commentList.size()) {
			 return false;
		 }
		 s.commentId = ((FeedDetail) s.commentList.get(position)).id;
		 if(AppHelper.getUserInfo(s.getApplicationContext()).userId.equals(((FeedDetail) s.commentList.get(position)).userInfoId)){
			 s.showDeleteDialog();
		 }
		 // Returning false leaves the long click unconsumed.
		 return false;
	 }
}
