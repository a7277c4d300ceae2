/*
 * Selects the second ranking tab: the clicked button gets the right-hand selected image, and
 * fiveRankButton gets the left-hand unselected image in red. It then stores TAB_SECOND and calls
 * requestRanking.
 */
package com.talvator.sideproject.ui.game;

import android.graphics.Color;
import android.view.View;

import com.talvator.sideproject.R;

class RankingTabTwoClickListener implements View.OnClickListener {
	final RankingListActivity activity;

	RankingTabTwoClickListener(final RankingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		((CustomImageButton) v).setImageDrawable(activity.getResources()
				.getDrawable(R.drawable.all_icon_tabright_select2x));
		activity.fiveRankButton.setImageDrawable(activity.getResources()
				.getDrawable(R.drawable.all_icon_tableft_nomal2x));
		((CustomImageButton) v).setTextColor(Color.WHITE);
		activity.fiveRankButton.setTextColor(Color.RED);
		// The tab is stored before the request, so rankingData already reports the second tab when
		// requestRanking runs.
		activity.rankingData.setTabType(RankingDataHolder.TAB_SECOND);
		activity.requestRanking();
	}
}
