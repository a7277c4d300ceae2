package com.talvator.sideproject.ui.newview.refrash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Refresh state of a pullable list: its mode, its listener, and whether a refresh is running.
 * A refresh runs from a pull (or setRefreshing) until onRefreshComplete.
 */
public abstract class PullToRefreshBase extends ListView {

    protected RefreshMode mode = RefreshMode.PULL_FROM_START;
    protected PullDownRefreshListener refreshListener;
    protected boolean refreshEnabled = true;
    protected boolean refreshing = false;

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(RefreshMode mode) {
        this.mode = mode;
    }

    public RefreshMode getMode() {
        return mode;
    }

    /**
     * A BidirectionalRefreshListener also hears pulls at the bottom.
     */
    public void setOnRefreshListener(PullDownRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * With false, pulls are ignored and the list only scrolls.
     */
    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The list view itself, whose rows and clicks the callers handle.
     */
    public ListView getRefreshableView() {
        return this;
    }

    /**
     * Shows the refreshing state from code, at the top (at the bottom with PULL_FROM_END), until
     * onRefreshComplete. It starts no load: the caller makes its own request.
     */
    public void setRefreshing(boolean doScroll) {
        if (refreshing) {
            return;
        }
        boolean fromEnd = mode == RefreshMode.PULL_FROM_END;
        refreshing = true;
        showRefreshing(fromEnd);
        if (doScroll) {
            setSelection(fromEnd ? getCount() - 1 : 0);
        }
    }

    protected void startRefresh(boolean fromEnd) {
        if (fromEnd && refreshListener != null && !(refreshListener instanceof BidirectionalRefreshListener)) {
            hideLoading();
            return;
        }
        refreshing = true;
        showRefreshing(fromEnd);
        if (refreshListener == null) {
            return;
        }
        if (!fromEnd) {
            refreshListener.onPullDownRefresh(this);
        } else if (refreshListener instanceof BidirectionalRefreshListener) {
            ((BidirectionalRefreshListener) refreshListener).onPullUpRefresh(this);
        }
    }

    /**
     * Ends the running refresh and hides the loading rows.
     */
    public void onRefreshComplete() {
        refreshing = false;
        hideLoading();
    }

    protected abstract void showRefreshing(boolean fromEnd);

    protected abstract void hideLoading();
}
