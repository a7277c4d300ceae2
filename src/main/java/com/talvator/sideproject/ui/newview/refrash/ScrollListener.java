package com.talvator.sideproject.ui.newview.refrash;

import android.widget.AbsListView;

/**
 * Scroll events that a ReNewListView passes on to its owner.
 */
public interface ScrollListener extends AbsListView.OnScrollListener {
}
