package com.talvator.sideproject.ui.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Each page is a View held in data, and that same View is the key object returned for it.
 */
public class WelcomePagerAdapter extends PagerAdapter {

    final WelcomeActivity welcomeActivity;
    private ArrayList data;

    public WelcomePagerAdapter(WelcomeActivity welcomeactivity, ArrayList arraylist) {
        super();
        welcomeActivity = welcomeactivity;
        data = arraylist;
    }

    public void clearItems() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View view, int i, Object obj) {
        try {
            // Skips removal once the list is empty, for example after clearItems. Exceptions are
            // logged and never rethrown.
            if (data.size() > 0)
                ((ViewPager) view).removeView((View) data.get(i));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public int getCount() {
        int i;
        if (data != null)
            i = data.size();
        else
            i = 0;
        return i;
    }

    /**
     * Returns the page view as its key. A null container adds nothing and returns null.
     */
    public Object instantiateItem(View view, int i) {
        Object obj = null;
        if (view != null) {
            ((ViewPager) view).addView((View) data.get(i), 0);
            obj = data.get(i);
        }
        return obj;
    }

    /**
     * A page matches only its own view, because instantiateItem returns the view itself.
     */
    public boolean isViewFromObject(View view, Object obj) {
        boolean flag;
        if (view == obj)
            flag = true;
        else
            flag = false;
        return flag;
    }

    /**
     * Replaces the contents in place and keeps the list reference given to the constructor. It
     * does not notify the pager.
     */
    public void setItems(ArrayList arraylist) {
        data.clear();
        data.addAll(arraylist);
    }
}
