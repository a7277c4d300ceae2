/*
 * Like handler for a help list row. It plays a short grow animation only while the view is not
 * selected, then always sends a care request with the row's id through the adapter.
 */
package com.talvator.sideproject.ui.personal;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;


import java.util.HashMap;
import java.util.Map;

class LikeClickListener implements View.OnClickListener {

	final PersonHomeAdapter adapter;

	private final int position;

	LikeClickListener(PersonHomeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		if (!v.isSelected()) {
			// Scales to 1.5x around a point 30% across and halfway down the view, over 300 ms.
			ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f);

			animation.setDuration(300);

			v.startAnimation(animation);
		}

		Map<String, String> content = new HashMap<String, String>();
		content.put("id", adapter.activity.helpItems.get(this.position).id);

		this.adapter.sendRequest(content);
	}
}
