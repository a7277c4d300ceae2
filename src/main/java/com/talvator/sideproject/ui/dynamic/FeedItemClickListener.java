/*
 * Opens the detail screen for a tapped feed row, but only while the list view is enabled.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvator.sideproject.R;

class FeedItemClickListener implements AdapterView.OnItemClickListener{
	final FeedDynamicFragment fragment;
	FeedItemClickListener(FeedDynamicFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		if(fragment.listView.isEnabled()){
			Intent intent=new Intent(fragment.activity,FeedDetailActivity.class);
			//判断position是否在数组大小
			if(position-1>=0&&position-1<fragment.feeds.size()){
				// Row positions are one ahead of feeds, so position 0 opens nothing and position 3
				// opens feeds entry 2.
				intent.putExtra("feedid", fragment.feeds.get(position-1).id);
				fragment.startActivity(intent);
				fragment.activity.overridePendingTransition(R.anim.push_right_in,R.anim.anim_bull);
			}
		}
	}
}
