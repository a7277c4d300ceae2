package com.talvator.sideproject.ui.newview.menu;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * The feed detail screen's menu: the side menu with the detail's own listener. toggle and showContent
 * switch between the menu and the content; with sliding allowed, a sideways swipe does the same.
 */
public class SlideMenu extends SlidingMenu {

    public boolean contentShowing = true;

    private View contentView;
    private FeedDetailMenuListener menuListener;
    private boolean menuEnabled = true;
    private boolean fadeEnabled = true;

    public SlideMenu(Activity activity) {
        super(activity);
    }

    public void attach(Activity activity) {
        attachToActivity(activity);
    }

    public void setOnMenuListener(FeedDetailMenuListener listener) {
        this.menuListener = listener;
    }

    /**
     * With false the menu never shows.
     */
    public void setMenuEnabled(boolean enabled) {
        this.menuEnabled = enabled;
    }

    public void setMenuView(View menu) {
        setMenu(menu);
    }

    /**
     * The view shown while the menu is not; one that has no parent yet is put under the menu.
     */
    public void setContentView(View content) {
        this.contentView = content;
        if (content.getParent() == null) {
            addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
    }

    /**
     * With true, swipes are left to the content (a later picture page).
     */
    public void setSlideDisabled(boolean disabled) {
        setSwipeEnabled(!disabled);
    }

    @Override
    public void openMenu() {
        if (!menuEnabled || isOpened) {
            return;
        }
        super.openMenu();
        contentShowing = false;
        if (fadeEnabled) {
            AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
            fade.setDuration(250);
            menuHolder.startAnimation(fade);
        }
        if (menuListener != null) {
            menuListener.setupPager();
            menuListener.onMenuOpened();
        }
    }

    @Override
    public void closeMenu() {
        showContent();
    }

    public void showContent() {
        if (contentShowing) {
            return;
        }
        super.closeMenu();
        contentShowing = true;
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (menuListener != null) {
            menuListener.setupPager();
            menuListener.onMenuClosed();
            menuListener.onMenuDismissed();
        }
    }
}
