/*
 * Holds the label and check icon of one report-reason row for reuse.
 */
package com.talvator.sideproject.ui.dynamic;

import android.widget.ImageView;
import android.widget.TextView;

public class ReportViewHolder{
	final FeedReportListActivity activity;
	public ReportViewHolder(FeedReportListActivity activity) {
		this.activity = activity;
	}
	public TextView label;
	public ImageView icon;
}
