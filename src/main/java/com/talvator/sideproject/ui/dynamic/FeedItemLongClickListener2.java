/*
 * Chooses the long-press menu for a feed row. It stores the pressed feed's id in fragment.feedId
 * for the dialog listeners, then shows the delete menu for the user's own feed or the share/report
 * menu for anyone else's.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;
import android.widget.AdapterView;

import com.talvator.sideproject.app.AppHelper;

class FeedItemLongClickListener2 implements AdapterView.OnItemLongClickListener{
	final FeedNearFragment fragment;
	FeedItemLongClickListener2(FeedNearFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		if(!fragment.listView.isEnabled()){
			return true;
		}
		// Unlike the tap listener, position 0 is not rejected: positions 0 and 1 both resolve to
		// feeds[0]. With an empty list, position 0 gives 0 >= 0 and returns early.
		if ((position > 0 ? position - 1 : position) >= fragment.feeds.size()) {
			return true;
		}
		if (position > 0) {
			fragment.feedId = fragment.feeds.get(position - 1).id;
		} else {
			fragment.feedId = fragment.feeds.get(position).id;
		}
		// The current user's uiId is compared with the feed author's uiId. Only an exact string
		// match counts as ownership.
		if(AppHelper.getUserInfo(fragment.context).uiId.equals(fragment.feeds.get(position > 0 ? position - 1 : position).uiId)){
			fragment.showDeleteMenu();
		}else{
			fragment.showShareMenu();
		}
		// Every path returns true, so the long press is always consumed and no tap click follows
		// it.
		return true;
	}

}
