/*
 * Opens HelpDetailActivity for a tapped row of the fragment's help list, passing the entry's id
 * and uiId as extras, and plays a slide-in transition.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.NearbyUser;

class HelpItemClickListener implements AdapterView.OnItemClickListener {

	final HelpMainFragment fragment;

	HelpItemClickListener(HelpMainFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// Taps are ignored while the list view is disabled.
		if (fragment.listView.isEnabled()) {

			// The list position is one ahead of the helpList index; e.g. position 3 opens
			// helpList.get(2), while position 0 or one past the end does nothing.
			if (position - 1 >= 0 && position - 1 < fragment.helpList.size()) {

				Intent intent = new Intent(fragment.activity,
						HelpDetailActivity.class);
				intent.putExtra("helpid", ((NearbyUser) fragment.helpList.get(position - 1)).id);
				intent.putExtra("userId", ((NearbyUser) fragment.helpList.get(position - 1)).uiId);

				fragment.activity.startActivity(intent);

				fragment.activity.overridePendingTransition(R.anim.push_right_in,
						R.anim.anim_bull);

			}

		}

	}

}
