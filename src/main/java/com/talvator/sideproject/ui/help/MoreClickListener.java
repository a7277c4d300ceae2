/*
 * Opens a map for the NearbyUser at the row's position when its distance label is tapped, using
 * MapLauncher with the fragment's context, then applies a slide-in transition on the fragment's
 * activity.
 */
package com.talvator.sideproject.ui.help;

import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.NearbyUser;
import com.talvator.sideproject.ui.map.MapLauncher;

class MoreClickListener implements View.OnClickListener {

	private final int position;
	final HelpListAdapter adapter;

	MoreClickListener(HelpListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// position was fixed when getView built this listener, so it indexes adapter.items as the
		// list stood at that bind.
		MapLauncher.openMapForLocation(adapter.fragment.context,(NearbyUser) adapter.items.get(position));
		adapter.fragment.activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.anim_bull);

	}

}
