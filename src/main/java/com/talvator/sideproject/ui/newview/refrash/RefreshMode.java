package com.talvator.sideproject.ui.newview.refrash;

/**
 * Which ends of a PullToRefreshListView can be pulled: the top (down pull), the bottom (up pull)
 * or both.
 */
public enum RefreshMode {
    PULL_FROM_START,
    PULL_FROM_END,
    BOTH;

    boolean allowsStart() {
        return this == PULL_FROM_START || this == BOTH;
    }

    boolean allowsEnd() {
        return this == PULL_FROM_END || this == BOTH;
    }
}
