/*
 * A SimpleAdapter for the ranking list that disables row selection and makes each row's avatar
 * clickable instead.
 */
package com.talvator.sideproject.ui.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

import java.util.List;
import java.util.Map;

/**
 * 这里提供了点击头像的事件。跳转到personHomeActivity
 * 
 */
public class RankingListAdapter extends SimpleAdapter {
	final RankingListActivity activity;

	public RankingListAdapter(final RankingListActivity activity,
			final Context context,
			final List<? extends Map<String, ?>> data, final int resource,
			final String[] from, final int[] to) {
		super(context, data, resource, from, to);
		this.activity = activity;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false here and in isEnabled makes no row clickable or selectable, so the
		// avatar listener handles every tap.
		return false;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		// The base class inflates or reuses the row and binds it. A new RankingHeadClickListener
		// is attached on each call, so a recycled row's avatar gets the current position.
		convertView = super.getView(position, convertView, parent);
		CircleImageView imageView = (CircleImageView) convertView
				.findViewById(R.id.headIcon);
		imageView.setOnClickListener(new RankingHeadClickListener(this,
				position));
		return convertView;
	}

	@Override
	public boolean isEnabled(final int position) {
		return false;
	}
}
