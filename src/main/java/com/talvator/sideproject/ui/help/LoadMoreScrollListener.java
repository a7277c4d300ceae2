/*
 * Asks the care-list activity for the next page while the list scrolls near its end.
 */
package com.talvator.sideproject.ui.help;

import android.view.View;
import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final HelpCareListActivity activity;

    LoadMoreScrollListener(HelpCareListActivity careListActivity) {
        activity = careListActivity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads when isLoading is set, the footer is visible and the last visible row reaches the
        // second-to-last item; e.g. first 5, visible 10 and total 16 give 15 >= 15, so it loads.
        if(activity.isLoading && (firstVisibleItem + visibleItemCount) >= (totalItemCount - 1) && activity.footView.getVisibility() == View.VISIBLE){
            activity.loadData(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
