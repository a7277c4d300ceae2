/*
 * Pager adapter whose data list holds the page Views themselves. instantiateItem adds the View to
 * the ViewPager and returns that same View as the page key, and isViewFromObject compares view and
 * key by identity. The list passed to the constructor is kept as the same reference, so clearItems
 * and setItems also change the caller's list.
 */
package com.talvator.sideproject.ui.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class WelcomePagerAdapter extends PagerAdapter {

    final WelcomeActivity welcomeActivity;
    private ArrayList data;

    public WelcomePagerAdapter(WelcomeActivity activity, ArrayList pages) {
        super();
        welcomeActivity = activity;
        data = pages;
    }

    public void clearItems() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        try {
            // The size check skips the lookup once clearItems has emptied the list, because
            // data.get(position) would have nothing to return. Any other exception is caught and
            // printed.
            if (data.size() > 0)
                ((ViewPager) container).removeView((View) data.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        int count;
        if (data != null)
            count = data.size();
        else
            count = 0;
        return count;
    }

    public Object instantiateItem(View container, int position) {
        Object page = null;
        if (container != null) {
            ((ViewPager) container).addView((View) data.get(position), 0);
            page = data.get(position);
        }
        return page;
    }

    public boolean isViewFromObject(View view, Object object) {
        boolean matches;
        if (view == object)
            matches = true;
        else
            matches = false;
        return matches;
    }

    public void setItems(ArrayList items) {
        data.clear();
        data.addAll(items);
    }
}
