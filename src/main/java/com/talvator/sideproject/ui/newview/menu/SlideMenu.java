package com.talvator.sideproject.ui.newview.menu;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

/**
 * The feed detail screen's menu: it takes the activity's content into itself and lays the menu
 * view over it. toggle and showContent switch between the two; with sliding allowed, a sideways
 * swipe does the same.
 */
public class SlideMenu extends FrameLayout {

    public boolean opened = false;
    public boolean contentShowing = true;

    private FrameLayout menuHolder;
    private View contentView;
    private FeedDetailMenuListener menuListener;
    private boolean menuEnabled = true;
    private boolean fadeEnabled = true;
    private boolean slideDisabled = false;
    private float downX;
    private float downY;
    private int swipeDistance;

    public SlideMenu(Activity activity) {
        super(activity);
        menuHolder = new FrameLayout(activity);
        menuHolder.setVisibility(View.GONE);
        swipeDistance = ViewConfiguration.get(activity).getScaledTouchSlop() * 4;
    }

    public void attach(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeViewAt(0);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(menuHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
        menuHolder.removeAllViews();
        menuHolder.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
        this.slideDisabled = disabled;
    }

    private void showMenu() {
        if (!menuEnabled || opened) {
            return;
        }
        opened = true;
        contentShowing = false;
        menuHolder.setVisibility(View.VISIBLE);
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

    public void showContent() {
        if (contentShowing) {
            return;
        }
        opened = false;
        contentShowing = true;
        menuHolder.setVisibility(View.GONE);
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (menuListener != null) {
            menuListener.setupPager();
            menuListener.onMenuClosed();
            menuListener.onMenuDismissed();
        }
    }

    public void toggle() {
        if (opened) {
            showContent();
        } else {
            showMenu();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getRawX();
            downY = ev.getRawY();
            break;
        case MotionEvent.ACTION_UP:
            float dx = ev.getRawX() - downX;
            float dy = ev.getRawY() - downY;
            if (!slideDisabled && Math.abs(dx) > swipeDistance && Math.abs(dx) > Math.abs(dy)) {
                if (dx > 0 && !opened) {
                    showMenu();
                } else if (dx < 0 && opened) {
                    showContent();
                }
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
