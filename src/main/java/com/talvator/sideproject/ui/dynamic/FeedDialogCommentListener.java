/*
 * Handles the long-press menu shown for the user's own feed, where the second button leads to
 * deletion instead of reporting.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

/**
 * Works like FeedDialogActionListener, except that the camera button shows the delete confirmation.
 */
class FeedDialogCommentListener implements DialogClickListener {
	final FeedNearFragment fragment;
	FeedDialogCommentListener(FeedNearFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onDialogClick(int id) {
		if (id == R.id.feedcheckdialog_button_pic) {
			// Only the comment path resolves the index here, because showDeleteConfirmDialog
			// defers the lookup to FeedDeleteDialogListener once the user confirms.
			int index = fragment.indexOfFeed(fragment.feedId);
			if (index != -1) {
				Intent intent = new Intent(fragment.activity,
						FeedCommentListActivity.class);
				intent.putExtra("feedid", fragment.feeds.get(index).id);
				intent.putExtra("pages", 2);
				intent.putExtra("resouceFlg", 1);
				fragment.startActivity(intent);
				fragment.activity.overridePendingTransition(R.anim.push_up_in,
						R.anim.anim_bull);
			}
		} else if (id == R.id.feedcheckdialog_button_camera) {
			// No index check is made before the confirmation. A feed that disappears in the
			// meantime is caught by the -1 check in the delete listener.
			fragment.showDeleteConfirmDialog();

		}
	}

}
