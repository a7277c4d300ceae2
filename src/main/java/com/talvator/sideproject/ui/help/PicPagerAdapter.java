/*
 * Supplies one PicPageFragment for each url in activity.pages, passing the page number as "num".
 * It also keeps the activity's counter text in step with the page on screen.
 */
package com.talvator.sideproject.ui.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public class PicPagerAdapter extends FragmentStatePagerAdapter {
    final HelpPicActivity activity;
    int position = 0;

    @Override
    public int getCount() {
        return activity.pages.size();
    }

    @Override
    public Fragment getItem(int pos) {
        // The activity is passed in directly here; fragments the framework recreates get it from
        // getActivity instead.
        PicPageFragment pageFragment = new PicPageFragment(activity);
        Bundle args = new Bundle();
        args.putInt("num", pos);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Shows the 1-based page over the total; e.g. position 0 of 3 pages gives "1/3".
        activity.pageText.setText((position + 1) + "/" + activity.pages.size());
        super.setPrimaryItem(container, position, object);
    }

    public PicPagerAdapter(HelpPicActivity picAct, FragmentManager fm) {
        super(fm);
        activity = picAct;
    }
}
