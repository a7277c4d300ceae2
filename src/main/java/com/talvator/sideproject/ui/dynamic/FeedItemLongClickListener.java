/*
 * On a long press, stores the pressed feed's id in the fragment's feedId. It then shows the delete
 * menu if the current user's uiId matches the poster's, and the share menu otherwise.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;
import android.widget.AdapterView;

import com.talvator.sideproject.app.AppHelper;

class FeedItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FeedDynamicFragment fragment;
	FeedItemLongClickListener(FeedDynamicFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions above 0 map to feeds at position-1, while position 0 maps to entry 0. As a
		// result, positions 0 and 1 both pick the first feed.
		if(fragment.listView.isEnabled() && (position>0?position-1:position) < fragment.feeds.size()){
				if (position>0) {
					fragment.feedId=fragment.feeds.get(position-1).id;
				} else {
					fragment.feedId=fragment.feeds.get(position).id;
				}
				if(AppHelper.getUserInfo(fragment.context).uiId.equals(fragment.feeds.get(position>0?position-1:position).uiId))
				{
					fragment.showDeleteMenu();
				}else {
					fragment.showShareMenu();
				}
		}
		// Returning true consumes the press, so no ordinary item click follows it, even when the
		// list is disabled.
		return true;
	}
}
