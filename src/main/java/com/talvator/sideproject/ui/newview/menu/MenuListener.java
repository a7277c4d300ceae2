package com.talvator.sideproject.ui.newview.menu;

/**
 * SlidingMenu's callbacks. onDrawerOpened runs before isOpened turns true and onDrawerClosed
 * before it turns false; refreshPage runs once the content shows again.
 */
public interface MenuListener {
    public void onDrawerOpened();

    public void onDrawerClosed();

    public void onDrawerSlide();

    public void refreshPage();
}
