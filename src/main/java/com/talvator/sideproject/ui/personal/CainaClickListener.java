/*
 * Click handler for the caina image in a help list row. It opens the map for the row's NearbyUser,
 * then sets the push-right enter animation.
 */
package com.talvator.sideproject.ui.personal;

import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.map.MapLauncher;

class CainaClickListener implements View.OnClickListener {
	
	final PersonHomeAdapter adapter;
	
	private final int position;
	
	CainaClickListener(PersonHomeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		MapLauncher.openMapForLocation(this.adapter.activity, adapter.activity.helpItems.get(this.position));
		// Kept right after the map call, since Android applies a transition override to the screen
		// change just requested.
		adapter.activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.anim_bull);

	}
}
