/*
 * Supplies pages to the pager from the main fragment's shared lists. The page count and fragments
 * come from fragments, and the titles come from the tags in tabItems, so both lists must hold
 * matching entries at the same indexes.
 */
package com.talvator.sideproject.ui.dynamic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.talvator.sideproject.model2.Progress;

public class FeedMainPagerAdapter extends FragmentPagerAdapter {
	final FeedMainFragment mainFragment;
	public FeedMainPagerAdapter(FeedMainFragment fragment,FragmentManager fm) {
		super(fm);
		this.mainFragment=fragment;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
	@Override
	public int getCount() {
		return mainFragment.fragments.size();
	}
	@Override
	public Fragment getItem(int position) {
		// The untyped list entry is cast to Fragment, so a non-Fragment entry throws
		// ClassCastException.
		return (Fragment) mainFragment.fragments.get(position);
	}
	@Override
	public CharSequence getPageTitle(int position){
		return mainFragment.tabItems.get(position).tag;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
