/*
 * Requests the next comment page while the list scrolls near its end. Paging is gated by the
 * activity's isLoadingMore flag and by whether the footer is visible.
 */
package com.talvator.sideproject.ui.help;

import android.view.View;
import android.widget.AbsListView;

import com.talvator.sideproject.util.log.Logger;

class HelpListScrollListener implements AbsListView.OnScrollListener {

    final HelpDetailActivity activity;

    HelpListScrollListener(HelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        Logger.debug("HelpDetailActivity", "isloading=" + activity.isLoadingMore
                + "firstVisiableItem = " + firstVisibleItem + "visibleItemCount="
                + visibleItemCount + "totalItemCount=" + totalItemCount);
        // Fires once the visible rows reach the second-to-last item: with firstVisibleItem 15 and
        // 6 visible rows, 21 meets 22 minus 1. onScroll repeats while the list moves, so
        // loadComments(false) can be called several times while these conditions hold.
        if (activity.isLoadingMore && (firstVisibleItem + visibleItemCount) >= (totalItemCount - 1)) {
            // The footer is only made visible once 20 or more comments are loaded (message 124),
            // so a shorter list does not page from here.
            if (activity.footView.getVisibility() == View.VISIBLE) {
                activity.loadComments(false);
            }
        }
    }
}
