/*
 * Carries out a confirmed feed deletion. It reads the feed id that the long-press listener stored
 * in the fragment, sends a delete request, and drops that feed from both the fragment's list and
 * the adapter's list.
 */
package com.talvator.sideproject.ui.dynamic;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

import java.util.HashMap;
import java.util.Map;

class FeedDeleteDialogListener implements DialogClickListener {
	final FeedNearFragment fragment;
	FeedDeleteDialogListener(FeedNearFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onDialogClick(int id) {
		// The cancel button needs no action because the dialog closes on its own side.
		if (id == R.id.circledeletethemedialog_cancle) {

		} else if (id == R.id.circledeletethemedialog_right) {
			// indexOfFeed returns -1 when the stored feedId is no longer in the list, for example
			// after a refresh, and then nothing is deleted.
			int index = fragment.indexOfFeed(fragment.feedId);
			if (index != -1) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("id", fragment.feeds.get(index).id);
				fragment.deleteRequest.deleteFeed(data);
				// fragment.feeds and adapter.items are separate lists, because setItems copies
				// into the adapter's own list. Both must lose the same index, or the positions
				// used by the click listeners would point at different feeds.
				fragment.feeds.remove(index);
				fragment.adapter.removeItem(index);
			}
		}

	}
}
