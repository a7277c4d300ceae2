/*
 * Sends a like request for a row's feed when the like count is tapped, with a short grow animation
 * if the row is not already liked.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.HashMap;
import java.util.Map;

class FeedZanClickListener implements android.view.View.OnClickListener{
	private final int position;
	final FeedListAdapter adapter;
	FeedZanClickListener(FeedListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// The view's selected state comes from isPraise in getView. The animation scales the view
		// 1.5 times around 30% of its width and 50% of its height for 300 ms.
		if (!v.isSelected()) {
			ScaleAnimation animation  = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f);
	        animation.setDuration(300);
	        v.startAnimation(animation);
		}
		// The request is sent whether or not the row was already selected. This listener does not
		// change the selected state; the next bind of the row does.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("id", adapter.items.get(position).id);
		adapter.fragment.likeRequest.like(data);
	}

}
