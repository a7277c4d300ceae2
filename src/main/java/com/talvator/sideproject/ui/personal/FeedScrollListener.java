/*
 * Tracks which feed rows are on screen and turns image loading off and on around scrolling.
 * onScroll keeps the visible feed-index range on the activity. When scrolling starts, the avatar
 * loader is disabled and its prefetch range cleared. When scrolling stops, the range is clamped to
 * feedItems, images for those rows are requested and loading is enabled again. A stop with the
 * footer in view also requests the next feed page.
 */
package com.talvator.sideproject.ui.personal;

import android.view.View;
import android.widget.AbsListView;

import com.talvator.sideproject.util.text.StringUtils2;

class FeedScrollListener implements AbsListView.OnScrollListener {

    final PersonHomeActivity activity;

    FeedScrollListener(final PersonHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // 计算需要加载的头像index（减去列表头）
        activity.feedFirstVisible = firstVisibleItem - 1;
        // With firstVisibleItem 5 and 4 visible rows, this gives feed indexes 4 to 7 after removing
        // the header row.
        activity.feedLastVisible = activity.feedFirstVisible + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView v, int scrollState) {

        // Fling and touch scrolling both stop loading and clear the range; only the idle state
        // sets a range and enables loading.
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                activity.avatarLoader.prefetchStart = -1;
                activity.avatarLoader.prefetchEnd = -1;
                activity.avatarLoader.loadEnabled = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                activity.avatarLoader.loadEnabled = false;
                activity.avatarLoader.prefetchStart = -1;
                activity.avatarLoader.prefetchEnd = -1;
                break;
            case SCROLL_STATE_IDLE:
                // With 10 items, the header and footer on screen give -1 to 11, which the two
                // checks below clamp to 0 to 9.
                activity.avatarLoader.prefetchStart = activity.feedFirstVisible;
                activity.avatarLoader.prefetchEnd = activity.feedLastVisible;

                if (activity.avatarLoader.prefetchStart < 0) {
                    activity.avatarLoader.prefetchStart = 0;
                }
                if (activity.feedItems.size() <= activity.avatarLoader.prefetchEnd) {
                    activity.avatarLoader.prefetchEnd = activity.feedItems.size() - 1;
                }

                activity.avatarLoader.loadEnabled = true;
                // On an empty list the end clamps to -1, so these checks skip the loop.
                if (activity.avatarLoader.prefetchStart >= 0) {
                    if (activity.avatarLoader.prefetchEnd >= 0) {
                        if (activity.feedItems.size() > activity.avatarLoader.prefetchEnd) {
                            // pic1 is loaded with type 2 and headPhoto with type 1, both keyed
                            // by feed index.
                            for (int i = activity.avatarLoader.prefetchStart; i <= activity.avatarLoader.prefetchEnd; i++) {
                                if (!StringUtils2.isEmpty(activity.feedItems
                                        .get(i).pic1))
                                    activity.avatarLoader.setTaggedBitmapWithDefault(
                                            activity.feedItems.get(i).pic1, i,
                                            activity.defaultBitmap, 2);
                                if (!StringUtils2.isEmpty(activity.feedItems
                                        .get(i).headPhoto))
                                    activity.avatarLoader.setTaggedBitmapWithDefault(
                                            activity.feedItems.get(i).headPhoto, i,
                                            activity.defaultBitmap, 1);
                            }
                        }
                    }
                }

                // With 20 items, the footer row gives a feedLastVisible of 20 or more, so the next
                // page loads only when the footer is in view and the previous reply has set
                // needLoadFeed.
                if (activity.needLoadFeed
                        && activity.feedLastVisible >= activity.feedItems.size()
                        && activity.feedFooter.getVisibility() == View.VISIBLE) {
                    // The footer switches to its loading state before the request starts.
                    // RequestHandler resets it when the reply arrives.
                    activity.feedLoadingBar.setVisibility(View.VISIBLE);
                    activity.feedEmptyText.setText("正在加载");
                    // 触发加载更多事件拉取新数据
                    activity.loadFeedList(false);
                }
                break;
        }
    }
}
