/*
 * Shows the report reasons held in the static AppHelper.pendingItems list, which ReportListHandler
 * fills and ReportItemClickListener updates. Each row shows a checked or unchecked icon from the
 * item's selected flag, with its code as the label.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.ChoiceItem;

public class ReportListAdapter extends BaseAdapter{
	final FeedReportListActivity activity;
	public ReportViewHolder holder = null;

	public ReportListAdapter(FeedReportListActivity activity) {
		this.activity = activity;
	}
	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows instead of failing.
		return AppHelper.pendingItems == null ? 0 : AppHelper.pendingItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ReportViewHolder(activity);
			// The row is inflated with the application context and no parent, and the holder is
			// attached as the tag for reuse.
			convertView = LinearLayout.inflate(activity.getApplicationContext(), R.layout.feedrenortlist_item, null);
			holder.label = (TextView)convertView.findViewById(R.id.feedcomment_textc);
			holder.icon = (ImageView)convertView.findViewById(R.id.feedcomment_listview_imagecheck);
			convertView.setTag(holder);
		} else {
			holder = (ReportViewHolder)convertView.getTag();
		}
		ChoiceItem item = AppHelper.pendingItems.get(position);
		// A null entry leaves the recycled row showing whatever it displayed before.
		if (item != null) {
			if (item.selected) {
				holder.icon.setImageResource(R.drawable.jubaofenlei_check);
			} else {
				holder.icon.setImageResource(R.drawable.jubaofenlei_uncheck);
			}
			holder.label.setText(item.code);
		}
		return convertView;
	}

}
