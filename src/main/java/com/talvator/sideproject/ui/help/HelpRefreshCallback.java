/*
 * Controls image loading for the help list by scroll state. While the user drags or flings the
 * list, it turns the fragment's image loader off and clears its prefetch range. When scrolling
 * stops, it turns loading back on and requests the avatar and pictures of each visible entry.
 * onScroll keeps the fragment's first and last visible positions current, and the idle case reads
 * them, so it uses whatever the latest onScroll stored.
 */
package com.talvator.sideproject.ui.help;

import android.widget.AbsListView;

import com.talvator.sideproject.model.NearbyUser;
import com.talvator.sideproject.ui.newview.refrash.ScrollListener;
import com.talvator.sideproject.util.text.StringUtils2;

class HelpRefreshCallback implements ScrollListener {

    final HelpMainFragment fragment;

    HelpRefreshCallback(HelpMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                // A start below zero is raised to 0; for example, firstVisibleItem 0 gives
                // firstVisiblePosition -1, which becomes 0.
                fragment.imageLoader.prefetchStart = fragment.firstVisiblePosition;
                fragment.imageLoader.prefetchEnd = fragment.lastVisiblePosition;

                if (fragment.imageLoader.prefetchStart < 0) {
                    fragment.imageLoader.prefetchStart = 0;
                }

                // The end is clamped to the last item. For example, size 10 with lastVisiblePosition
                // 12 gives endIndex 9.
                if (fragment.helpList.size() <= fragment.imageLoader.prefetchEnd) {
                    fragment.imageLoader.prefetchEnd = fragment.helpList.size() - 1;
                }

                // Loading is switched on before the range check, so it stays on even when there is
                // nothing to request.
                fragment.imageLoader.loadEnabled = true;

                // An empty helpList clamps prefetchEnd to -1, so the code leaves here without
                // making any request.
                if (fragment.imageLoader.prefetchStart < 0 || fragment.imageLoader.prefetchEnd < 0 || fragment.helpList.size() <= fragment.imageLoader.prefetchEnd) {

                    break;
                }

                // Each helpList entry in the range must be a NearbyUser, or the casts below throw;
                // empty URLs are skipped one by one.
                for (int i = fragment.imageLoader.prefetchStart; i <= fragment.imageLoader.prefetchEnd; i++) {

                    //头像
                    if (!StringUtils2.isEmpty(((NearbyUser) fragment.helpList.get(i)).headPhoto)) {

                        // The avatar, pic1 and pic2 are requested with the fragment's default
                        // bitmap and mode 2, each tagged with row index i; pic3 uses the icon
                        // variant with no default and mode 1.
                        fragment.imageLoader.setTaggedBitmapWithDefault(((NearbyUser) fragment.helpList.get(i)).headPhoto, i, fragment.defaultBitmap, 2);
                    }

                    //图片
                    if (!StringUtils2.isEmpty(((NearbyUser) fragment.helpList.get(i)).pic1)) {

                        fragment.imageLoader.setTaggedBitmapWithDefault(((NearbyUser) fragment.helpList.get(i)).pic1, i, fragment.defaultBitmap, 2);
                    }

                    //截图
                    if (!StringUtils2.isEmpty(((NearbyUser) fragment.helpList.get(i)).pic2)) {

                        fragment.imageLoader.setTaggedBitmapWithDefault(((NearbyUser) fragment.helpList.get(i)).pic2, i, fragment.defaultBitmap, 2);
                    }

                    //获取详情
                    if (!StringUtils2.isEmpty(((NearbyUser) fragment.helpList.get(i)).pic3)) {

                        fragment.imageLoader.setTaggedBitmapWithIcon(((NearbyUser) fragment.helpList.get(i)).pic3, i, null, 1);
                    }
                }

                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                // Clearing the range to -1 leaves no prefetch range while the finger moves the
                // list; the fling case does the same steps in the other order.
                fragment.imageLoader.loadEnabled = false;

                fragment.imageLoader.prefetchStart = -1;
                fragment.imageLoader.prefetchEnd = -1;

                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                fragment.imageLoader.prefetchStart = -1;
                fragment.imageLoader.prefetchEnd = -1;

                fragment.imageLoader.loadEnabled = false;

                break;
            default:

                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // These positions are one less than the list's own, and they are used as helpList indices;
        // for example, firstVisibleItem 3 with 5 visible rows gives first 2 and last 6.
        fragment.firstVisiblePosition = firstVisibleItem - 1;

        fragment.lastVisiblePosition = fragment.firstVisiblePosition + visibleItemCount - 1;
    }
}
