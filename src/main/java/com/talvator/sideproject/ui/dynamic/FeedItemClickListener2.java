/*
 * Opens the detail screen for a tapped feed row, mapping list positions to feed indices with an
 * offset of one.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvator.sideproject.R;

class FeedItemClickListener2 implements AdapterView.OnItemClickListener{
	final FeedNearFragment fragment;
	FeedItemClickListener2(FeedNearFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while the list view is disabled.
		if(!fragment.listView.isEnabled()){
			return;
		}
		// List position 1 corresponds to feeds[0]. Position 0, or a position past the last feed,
		// falls outside the range and opens nothing.
		if(position - 1 >= 0 && position - 1 < fragment.feeds.size()){
			Intent intent = new Intent(fragment.activity, FeedDetailActivity.class);
			intent.putExtra("feedid", fragment.feeds.get(position - 1).id);
			intent.putExtra("resouceFlg", 1);
			fragment.startActivity(intent);
			fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
		}
	}

}
