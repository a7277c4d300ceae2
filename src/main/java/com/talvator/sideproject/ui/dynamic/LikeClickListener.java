/*
 * Sends a like request for the feed at the row position captured at bind time. The id comes from
 * the fragment's feeds, not the adapter's items.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.HashMap;
import java.util.Map;

class LikeClickListener implements View.OnClickListener {
	private final int position;
	final FeedDynamicAdapter adapter;

	LikeClickListener(FeedDynamicAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The pop animation plays only on an unselected view, that is when isPraise was not "1" at
		// bind. The request is sent either way.
		if (!view.isSelected()) {
			// Scales up to 1.5 times over 300 ms, pivoting 30% across and 50% down the view.
			ScaleAnimation animation = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(300);// 设置动画持续时间
			view.startAnimation(animation);
		}
		Map likeParam = new HashMap();
		likeParam.put("id", adapter.fragment.feeds.get(position).id);
		adapter.fragment.likeRequest.like(likeParam);
	}
}
