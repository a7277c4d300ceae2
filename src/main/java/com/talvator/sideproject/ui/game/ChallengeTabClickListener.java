/*
 * Switches the challenge list to its follow tab: it highlights the clicked tab, sets the nearby
 * button to its unselected image and red text, then puts the list loader in follow mode and shows
 * its cached follow list.
 */
package com.talvator.sideproject.ui.game;

import android.graphics.Color;
import android.view.View;

import com.talvator.sideproject.R;

class ChallengeTabClickListener implements View.OnClickListener {
	final ChallengeListActivity activity;

	ChallengeTabClickListener(final ChallengeListActivity activity) {
		this.activity = activity;
	}

	/**
	 * v is cast to CustomImageButton, so this listener may only be attached to such buttons.
	 */
	@Override
	public void onClick(final View v) {
		((CustomImageButton) v).setImageDrawable(activity.getResources()
				.getDrawable(R.drawable.all_icon_tableft_select2x));
		activity.nearbyButton.setImageDrawable(activity.getResources()
				.getDrawable(R.drawable.all_icon_tabright_nomal2x));
		((CustomImageButton) v).setTextColor(Color.WHITE);
		activity.nearbyButton.setTextColor(Color.RED);

		activity.listLoader.setListType(ChallengeListLoader.MODE_FOLLOW);
		activity.listLoader.showCachedList(ChallengeListLoader.MODE_FOLLOW);
	}
}
