/*
 * Custom binding for ranking rows. The rank index is red for ranks 1 to 3 and black otherwise.
 * Avatar views load their image through the shared image loader with a placeholder. Every other
 * view falls back to SimpleAdapter's default binding.
 */
package com.talvator.sideproject.ui.game;

import android.graphics.Color;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

/**
 * 绑定数据使用
 * 
 */
class RankingViewBinder implements SimpleAdapter.ViewBinder {
	final RankingListActivity activity;

	RankingViewBinder(final RankingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean setViewValue(final View view, final Object data,
			final String textRepresentation) {
		if (view.getId() == R.id.index) {
			final String i = (String) data;
			final TextView tv = (TextView) view;
			// The comparison uses textRepresentation, not data, so "2" turns red while "12" stays
			// black.
			if (textRepresentation.equals("1")) {
				tv.setTextColor(Color.RED);
			} else if (textRepresentation.equals("2")) {
				tv.setTextColor(Color.RED);
			} else if (textRepresentation.equals("3")) {
				tv.setTextColor(Color.RED);
			} else {
				tv.setTextColor(Color.BLACK);
			}
			tv.setText(textRepresentation);
			return true;
		} else if (view instanceof CircleImageView) {
			final CircleImageView imageView = (CircleImageView) view;
			activity.rankingData.imageLoader.displayImage(imageView,
					textRepresentation, new CacheWorker.Builder(0, 0)
							.setLoadingImage(R.drawable.all_icon_img2x));
			return true;
		} else {
			// Returning false lets SimpleAdapter bind the remaining text and image views itself.
			return false;
		}
	}
}
