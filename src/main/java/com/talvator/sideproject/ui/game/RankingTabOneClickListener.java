/*
 * Selects the first ranking tab: it marks the clicked button selected and resets tenRankButton to
 * its unselected image and red text. It then stores TAB_FIRST and requests rankings again.
 */
package com.talvator.sideproject.ui.game;

import android.graphics.Color;
import android.view.View;

import com.talvator.sideproject.R;

class RankingTabOneClickListener implements View.OnClickListener {
	final RankingListActivity activity;

	RankingTabOneClickListener(final RankingListActivity activity) {
		this.activity = activity;
	}

	/**
	 * v is cast to CustomImageButton, so only such buttons may use this listener.
	 */
	@Override
	public void onClick(final View v) {
		((CustomImageButton) v).setImageDrawable(activity.getResources()
				.getDrawable(R.drawable.all_icon_tableft_select2x));
		activity.tenRankButton.setImageDrawable(activity.getResources()
				.getDrawable(R.drawable.all_icon_tabright_nomal2x));
		((CustomImageButton) v).setTextColor(Color.WHITE);
		activity.rankingData.setTabType(RankingDataHolder.TAB_FIRST);
		activity.tenRankButton.setTextColor(Color.RED);
		activity.requestRanking();
	}
}
