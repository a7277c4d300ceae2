/*
 * Opens PersonHomeActivity for the author of a help row when the avatar is tapped, passing the
 * uiId, nickname and headPhoto of the NearbyUser at the stored position as extras.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.NearbyUser;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;

class OpenProfileListener implements View.OnClickListener {

	private final int position;//点击的位置
	
	final HelpListAdapter adapter;

	OpenProfileListener(HelpListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(adapter.fragment.activity, PersonHomeActivity.class);
		
		// The extra keys "userid", "username" and "headpic" must match the names
		// PersonHomeActivity reads.
		intent.putExtra("userid",((NearbyUser) adapter.items.get(position)).uiId);
		intent.putExtra("username",((NearbyUser) adapter.items.get(position)).nickname);
		intent.putExtra("headpic",((NearbyUser) adapter.items.get(position)).headPhoto);
		
        adapter.fragment.activity.startActivity(intent);
        adapter.fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
		
	}

}
