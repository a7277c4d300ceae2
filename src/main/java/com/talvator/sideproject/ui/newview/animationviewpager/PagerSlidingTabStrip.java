/*
 * Draws a tab row that is kept in step with an AnimationViewPager by hand. setViewPager builds one
 * equal-width TextView per Progress item and reads the pager's current page. The pager's scroll,
 * selection and scroll-state events must then be passed to the notify methods, which set position
 * and offset and redraw. onDraw places the underline from those two fields, and updateTabs swaps
 * icons and the selected state. A tab click only moves the pager, and the highlight follows when
 * the new page comes back through notifyPageSelected.
 */
package com.talvator.sideproject.ui.newview.animationviewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.sideproject.model2.Progress;

import java.util.ArrayList;

/**
 * A row of tabs over an AnimationViewPager, one per page: tag is the label, current the icon of a
 * tab not selected, total the icon of the selected one. A line under the tabs follows the pages.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private AnimationViewPager viewPager;
    private ArrayList<Progress> tabs = new ArrayList<Progress>();
    /**
     * Index of the page the underline starts from; together with offset it sets where the
     * underline is drawn.
     */
    private int position = 0;
    /**
     * Fraction from 0 to 1 of the way toward the next page, as the pager reports while scrolling.
     */
    private float offset = 0.0f;
    private Paint indicatorPaint = new Paint();
    /**
     * Three dp in pixels, e.g. 9 px at density 3.
     */
    private int indicatorHeight;
    /** Light labels on the dark header bar: white for the selected tab, grey for the others. */
    private final ColorStateList tabTextColors = new ColorStateList(
            new int[][] {{android.R.attr.state_selected}, {}},
            new int[] {Color.WHITE, Color.parseColor("#FF9AA4AE")});

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.parseColor("#FF8800"));
        indicatorHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setViewPager(AnimationViewPager pager, ArrayList<Progress> items) {
        this.viewPager = pager;
        // The list itself is kept, and updateTabs reads item i for child i, so it must hold at
        // least as many items as there are tabs.
        this.tabs = items;
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(items.get(i).tag);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(tabTextColors);
            tab.setOnClickListener(new TabClickListener(i));
            // Width 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        position = pager.getCurrentItem();
        updateTabs();
    }

    public void notifyScrollStateChanged(int state) {
        // When scrolling stops, offset is cleared so the underline rests on a whole tab.
        if (state == AnimationViewPager.SCROLL_STATE_IDLE) {
            offset = 0.0f;
            invalidate();
        }
    }

    public void notifyPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    public void notifyPageSelected(int position) {
        this.position = position;
        this.offset = 0.0f;
        updateTabs();
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            Progress item = tabs.get(i);
            // The icon goes on the left side only; 0 for the other sides means no icon there.
            tab.setCompoundDrawablesWithIntrinsicBounds(i == position ? item.total : item.current, 0, 0, 0);
            tab.setSelected(i == position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs there is nothing to draw, and this also avoids dividing by zero.
        if (getChildCount() == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) getChildCount();
        // E.g. width 300 with 3 tabs gives tabWidth 100; position 1 with offset 0.5 draws the
        // underline from 150 to 250.
        float left = (position + offset) * tabWidth;
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tabWidth, getHeight(), indicatorPaint);
    }

    private class TabClickListener implements View.OnClickListener {
        private final int index;

        TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }
}
