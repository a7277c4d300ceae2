/*
 * Shows the challenge player rows with list selection turned off, and makes each row's round head
 * icon open that player's profile. The profile opens through a ProfileClickListener that holds the
 * row position.
 */
package com.talvator.sideproject.ui.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

import java.util.List;

public class ChallengeListAdapter extends SimpleAdapter {

    final ChallengeListActivity activity;

    public ChallengeListAdapter(ChallengeListActivity activity, Context context, List data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.activity = activity;
    }

    /**
     * Reporting every row as disabled keeps the list from selecting or highlighting whole rows, so
     * only the head icon and the row's own buttons respond to taps.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views get a new listener on every call, so the icon never keeps the position of
        // the row it showed before.
        View     view       = super.getView(position, convertView, parent);
        CircleImageView header      = (CircleImageView)view.findViewById(R.id.headIcon);
        header.setOnClickListener(new ProfileClickListener(this, position));
        return view;
    }

}
