package com.talvator.sideproject.ui.newview.menu;

/**
 * SlideMenu's callbacks. Each time the menu or the content comes to show, setupPager runs first,
 * then onMenuOpened or onMenuClosed; onMenuDismissed follows onMenuClosed.
 */
public interface FeedDetailMenuListener {
    public void onMenuOpened();

    public void onMenuClosed();

    public void onMenuDismissed();

    public void setupPager();
}
