package com.talvator.sideproject.ui.newview.refrash;

/**
 * ReNewListView's pair: onRefresh after a pull at the top, onLoadMore when the list comes to rest
 * on its footer.
 */
public interface RefreshListener {
    public void onRefresh();

    public void onLoadMore();
}
