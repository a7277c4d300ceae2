/*
 * Relays sliding menu events to MainActivity. Opening runs MenuFragment's show animations only
 * while isOpened is still false, and closing runs the hide animations only while it is still true.
 * refreshPage shows the fragment for the static currentPage and then calls onPageSwitched.
 */
package com.talvator.sideproject.ui.main;

import com.talvator.sideproject.ui.newview.menu.MenuListener;

class MenuCallback implements MenuListener {
    final MainActivity activity;

    MenuCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened() {
        if (!activity.slidingMenu.isOpened) {
            activity.menuFragment.showMenu();
        }
    }

    @Override
    public void onDrawerClosed() {
        if (activity.slidingMenu.isOpened) {
            activity.menuFragment.hideMenu();
        }
    }

    @Override
    public void onDrawerSlide() {
    }


    @Override
    public void refreshPage() {
        activity.showFragment(MainActivity.currentPage);
        activity.onPageSwitched(MainActivity.currentPage);
    }
}
