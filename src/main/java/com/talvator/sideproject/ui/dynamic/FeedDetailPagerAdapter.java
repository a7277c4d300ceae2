/*
 * Supplies the detail activity's ViewPager with one PhotoPageFragment per picture URL. Each
 * fragment holds a direct reference to the activity and gets its page position through its
 * arguments Bundle.
 */
package com.talvator.sideproject.ui.dynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * Pages are rebuilt from their "num" argument after being destroyed. The page count follows
 * picUrls.size().
 */
public class FeedDetailPagerAdapter extends FragmentStatePagerAdapter {

	final FeedDetailActivity activity;
	
	public FeedDetailPagerAdapter(FeedDetailActivity activity, FragmentManager fm)
	{
		super(fm);
		this.activity = activity;
	}

	int currentIndex = 0;
	
	@Override
	public int getCount() 
	{
		return activity.picUrls.size();
	}
	
	@Override
	public Fragment getItem(int position)
	{
		// The fragment gets the activity directly. When the framework recreates it through the
		// no-argument constructor, its onCreate falls back to getActivity() instead.
		PhotoPageFragment fragment = new PhotoPageFragment(activity);
		Bundle args = new Bundle();
		args.putInt("num", position);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		super.setPrimaryItem(container, position, object);
	}
}
