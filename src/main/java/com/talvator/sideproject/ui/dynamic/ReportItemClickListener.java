/*
 * Makes the report-reason list single-choice. Tapping a row marks only that entry of the shared
 * pendingItems list as selected, then redraws the list.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;
import android.widget.AdapterView;

import com.talvator.sideproject.app.AppHelper;

class ReportItemClickListener implements AdapterView.OnItemClickListener {
	final FeedReportListActivity activity;

	ReportItemClickListener(FeedReportListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Here the position maps directly to the index, with no header offset. Every other entry
		// is cleared, so at most one stays selected.
		for (int i = 0; i < AppHelper.pendingItems.size(); i++) {
			if (i == position) {
				AppHelper.pendingItems.get(i).selected = true;
			} else {
				AppHelper.pendingItems.get(i).selected = false;
			}
		}
		activity.listAdapter.notifyDataSetChanged();
	}

}
