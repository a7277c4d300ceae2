/*
 * List adapter for the match records on a personal home page, read from the activity's
 * challengeItems list. Rows reuse recycled views through a GameItemHolder kept in the view tag.
 * Each bind fills the result picture, day and month from a MatchRecord.
 */
package com.talvator.sideproject.ui.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model2.MatchRecord;
import com.talvator.sideproject.util.text.StringUtils2;

public class PersonGameAdapter extends BaseAdapter {
	public GameItemHolder holder = null;
	final PersonHomeActivity activity;
	
	public PersonGameAdapter(PersonHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return activity.challengeItems != null ? activity.challengeItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns null for a null or empty list instead of indexing it.
		return activity.challengeItems != null && activity.challengeItems.size() > 0 ? activity.challengeItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			this.holder = new GameItemHolder();
			convertView = LinearLayout.inflate(activity.getApplicationContext(), R.layout.personhome_listview_item_layout_game, null);

			this.holder.monthText = (TextView) convertView.findViewById(R.id.person_item3_text_yue);
			this.holder.dayText = (TextView) convertView.findViewById(R.id.person_item3_text_day);
			this.holder.image = (ImageView) convertView.findViewById(R.id.person_item3_image);

			convertView.setTag(this.holder);
		} else {
			this.holder = (GameItemHolder) convertView.getTag();
		}

		// Each element of challengeItems must be a MatchRecord for this cast to work.
		MatchRecord matchRecord = (MatchRecord) activity.challengeItems.get(position);

		if (!StringUtils2.isEmpty(matchRecord.resultPic)) {

			activity.avatarLoader.displayImage(this.holder.image, matchRecord.resultPic);

		} else {
			// The default bitmap also replaces whatever picture a recycled row was showing.
			this.holder.image.setImageBitmap(activity.defaultBitmap);
		}

		this.holder.dayText.setText(matchRecord.day);
		this.holder.monthText.setText(matchRecord.month);

		return convertView;
	}
}
