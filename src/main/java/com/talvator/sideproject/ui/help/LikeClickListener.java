/*
 * Handles a tap on a row's like count by sending the row entry's id to the fragment's
 * careRequester, first playing a grow animation when the view is not already selected.
 */
package com.talvator.sideproject.ui.help;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.talvator.sideproject.model.NearbyUser;

import java.util.HashMap;
import java.util.Map;

class LikeClickListener implements View.OnClickListener {

	private final int position; // 点击位置
	final HelpListAdapter adapter;

	LikeClickListener(HelpListAdapter adapter, int position) { // 点赞

		this.adapter = adapter;
		this.position = position;

	}

	@Override
	public void onClick(View v) {

		// The selected state, which HelpListAdapter sets from isCare, decides only the animation;
		// the same request is sent in both cases.
		if (!v.isSelected()) {
			// 设置动画点赞
			ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
					Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF,
					0.5f);
			// Scales the view from 1 to 1.5 on both axes over 300 ms, around a point at 30% of its
			// width and 50% of its height.
			animation.setDuration(300);
			v.startAnimation(animation);
		}

		Map params = new HashMap();
		params.put("id", ((NearbyUser) adapter.items.get(position)).id);
		adapter.fragment.careRequester.care(params);

	}

}
