package com.talvator.sideproject.ui.newview.refrash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ListView whose top can be pulled down and whose bottom can be pulled up to refresh. The top
 * loading row is the list's one header row (position 0), so callers take 1 off positions.
 */
public class PullToRefreshListView extends PullToRefreshBase {

    /**
     * The finger moves twice as far as the loading row shows.
     */
    private static final int FRICTION = 2;

    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private float startY;
    private boolean pullingStart;
    private boolean pullingEnd;
    private int shown;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        addHeaderView(headerLayout, null, false);
        addFooterView(footerLayout, null, false);
    }

    /**
     * The loading row at the top (start) or at the bottom, for its labels.
     */
    public LoadingLayout getLoadingLayout(boolean includeStart, boolean includeEnd) {
        return includeStart ? headerLayout : footerLayout;
    }

    /**
     * Shows the first row below the header.
     */
    public void focusFirstItem() {
        setSelection(getHeaderViewsCount());
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private boolean atBottom() {
        return getLastVisiblePosition() >= getCount() - 1
                && (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The down may go to a row; the list sees the moves once it takes over the drag.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            pullingStart = false;
            pullingEnd = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshEnabled || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            int distance = (int) (ev.getY() - startY) / FRICTION;
            if (!pullingEnd && distance > 0 && mode.allowsStart() && (pullingStart || atTop())) {
                pullingStart = true;
                shown = distance;
                headerLayout.pull(shown);
                return true;
            }
            if (!pullingStart && distance < 0 && mode.allowsEnd() && (pullingEnd || atBottom())) {
                pullingEnd = true;
                shown = -distance;
                footerLayout.pull(shown);
                setSelection(getCount() - 1);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pullingStart || pullingEnd) {
                boolean fromEnd = pullingEnd;
                LoadingLayout layout = fromEnd ? footerLayout : headerLayout;
                pullingStart = false;
                pullingEnd = false;
                if (ev.getAction() == MotionEvent.ACTION_UP && layout.isArmed(shown)) {
                    startRefresh(fromEnd);
                } else {
                    layout.reset();
                }
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void showRefreshing(boolean fromEnd) {
        (fromEnd ? footerLayout : headerLayout).refreshing();
    }

    @Override
    protected void hideLoading() {
        headerLayout.reset();
        footerLayout.reset();
    }
}
