/*
 * Opens GamePicActivity for a tapped challenge row, passing that item's resultPic as the
 * "GAMERESULTURL" extra and using request code 1001.
 */
package com.talvator.sideproject.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvator.sideproject.model2.MatchRecord;
import com.talvator.sideproject.ui.game.GamePicActivity;

class PersonHomeItemClickListener implements AdapterView.OnItemClickListener { 
	final PersonHomeActivity activity;

	PersonHomeItemClickListener(PersonHomeActivity  activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are offset by one. Position 0 gives -1, and positions past the last item fail
		// the range check, so neither opens anything.
		int index = position - 1;
		if( index >= 0 && index < activity.challengeItems.size() ) {
			Intent i = new Intent(activity, GamePicActivity.class);
			i.putExtra("GAMERESULTURL", ((MatchRecord) activity.challengeItems.get(index)).resultPic);
			activity.startActivityForResult(i,1001);
		}
	}
}
