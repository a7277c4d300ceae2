package com.talvator.sideproject.ui.newview.menu;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's side menu. It takes the activity's content into itself and lays the menu view
 * over it: toggle, openMenu and closeMenu show the one or the other. With swiping on, a swipe to
 * the right opens the menu and one to the left closes it, except on the ignored views.
 */
public class SlidingMenu extends FrameLayout {

    public boolean isOpened = false;

    protected FrameLayout menuHolder;
    private MenuListener menuListener;
    private boolean swipeEnabled = true;
    private List<View> ignoredViews = new ArrayList<View>();
    private float downX;
    private float downY;
    private boolean ignoreGesture;
    private int swipeDistance;

    public SlidingMenu(Activity activity) {
        super(activity);
        menuHolder = new FrameLayout(activity);
        menuHolder.setVisibility(View.GONE);
        swipeDistance = ViewConfiguration.get(activity).getScaledTouchSlop() * 4;
    }

    /**
     * Moves the window's content into this view, so that the menu can be laid over it.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeViewAt(0);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(menuHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    public void setMenu(View menu) {
        menuHolder.removeAllViews();
        if (menu.getParent() != null) {
            ((ViewGroup) menu.getParent()).removeView(menu);
        }
        menuHolder.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void openMenu() {
        if (isOpened) {
            return;
        }
        if (menuListener != null) {
            menuListener.onDrawerOpened();
        }
        isOpened = true;
        menuHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the content again; the listener's refreshPage then shows the chosen page.
     */
    public void closeMenu() {
        if (isOpened) {
            if (menuListener != null) {
                menuListener.onDrawerClosed();
            }
            isOpened = false;
            menuHolder.setVisibility(View.GONE);
        }
        if (menuListener != null) {
            menuListener.refreshPage();
        }
    }

    public void toggle() {
        if (isOpened) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    /**
     * Whether a sideways swipe opens or closes the menu.
     */
    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    /**
     * Swipes that start on this view are left to it.
     */
    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    private boolean onIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            if (view.isShown() && view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getRawX();
            downY = ev.getRawY();
            ignoreGesture = !swipeEnabled || onIgnoredView(ev);
            break;
        case MotionEvent.ACTION_UP:
            float dx = ev.getRawX() - downX;
            float dy = ev.getRawY() - downY;
            if (!ignoreGesture && Math.abs(dx) > swipeDistance && Math.abs(dx) > Math.abs(dy)) {
                if (menuListener != null) {
                    menuListener.onDrawerSlide();
                }
                if (dx > 0 && !isOpened) {
                    openMenu();
                } else if (dx < 0 && isOpened) {
                    closeMenu();
                }
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
