/*
 * Handles the delete confirmation dialog. Cancel does nothing; confirm deletes the feed whose id
 * the fragment last stored in feedId, which FeedItemLongClickListener sets.
 */
package com.talvator.sideproject.ui.dynamic;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

import java.util.HashMap;
import java.util.Map;

class DeleteFeedDialogListener implements DialogClickListener {
	final FeedDynamicFragment fragment;

	DeleteFeedDialogListener(FeedDynamicFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onDialogClick(int id) {
		switch (id) {
		case R.id.circledeletethemedialog_cancle:
			break;
		case R.id.circledeletethemedialog_right:
			// An index of -1 means the stored id is no longer listed, so no request is sent and no
			// row is removed.
			int index = fragment.indexOfFeed(fragment.feedId);
			if (index != -1) {
				Map deleteParam = new HashMap();
				deleteParam.put("id", fragment.feeds.get(index).id);
				fragment.deleteRequest.deleteFeed(deleteParam);
				// The fragment's feeds and the adapter's items are trimmed at the same index,
				// which keeps the two lists aligned row for row.
				fragment.feeds.remove(index);
				fragment.adapter.removeItem(index);
			}
			break;

		}
	}
}
