/*
 * Toggles the selected flag of one theme item and redraws the grid.
 */
package com.talvator.sideproject.ui.Login;

import android.view.View;

class ThemeItemClickListener implements View.OnClickListener {
    private final int position;
    final ThemeGridAdapter adapter;

    ThemeItemClickListener(ThemeGridAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The item is looked up by position in activity.feedThemes at click time, so the stored
        // position must be valid in the current list. The check mark changes on the refresh that
        // follows.
        if (adapter.activity.feedThemes.get(position).selected) {
            adapter.activity.feedThemes.get(position).selected = false;
        } else {
            adapter.activity.feedThemes.get(position).selected = true;
        }
        adapter.activity.feedThemeAdapter.notifyDataSetChanged();
    }
}
