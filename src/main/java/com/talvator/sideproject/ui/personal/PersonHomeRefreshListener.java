/*
 * Each click reloads the challenge list by calling loadChallengeList(false), the same call the
 * challenge scroll listener makes when paging.
 */
package com.talvator.sideproject.ui.personal;

import android.view.View;

class PersonHomeRefreshListener implements View.OnClickListener { 
	

	final PersonHomeActivity activity;

	PersonHomeRefreshListener(PersonHomeActivity  activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.loadChallengeList(false);
	}

}
