/*
 * Hosts two swipeable pages: a nearby feed at index 0 and a dynamic feed at index 1. A tab strip
 * sits above them, and two buttons either toggle the main sliding menu or open the feed creation
 * screen. onCreate builds the tab descriptors and registers a receiver for the show-dynamic-tab
 * broadcast, which onDestroy unregisters. onCreateView creates the child fragments and wires the
 * pager, FeedMainPageChangeListener and the tab strip. currentPage, fragments and tabItems are
 * shared with that listener and with FeedMainPagerAdapter. The sliding menu's swipe stays off on
 * page 0 and on for any other page.
 */
package com.talvator.sideproject.ui.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model2.Progress;
import com.talvator.sideproject.ui.main.MainActivity;
import com.talvator.sideproject.ui.newview.animationviewpager.AnimationType;
import com.talvator.sideproject.ui.newview.animationviewpager.AnimationViewPager;
import com.talvator.sideproject.ui.newview.animationviewpager.PagerSlidingTabStrip;
import com.talvator.sideproject.util.constant.BroadcastActions;

import java.util.ArrayList;
import java.util.List;

public class FeedMainFragment extends Fragment implements View.OnClickListener {
	
	private static final String TAG = "FeedMainFragment";
	private View rootView;
	private ImageButton moreButton;
	private ImageButton fabuButton;
	AnimationViewPager viewPager;
	private FeedMainPageChangeListener pageChangeListener;
	private Context context;
	private FeedMainFragment$FeedReceiver receiver;
	private FeedDynamicFragment dynamicFragment;
	private FeedNearFragment nearFragment;
	Activity activity;
	PagerSlidingTabStrip tabStrip;
	/**
	 * FeedMainPagerAdapter reads pages from this list, and its order sets page indexes.
	 * nearFragment must stay first to match tabItems and refreshCurrent.
	 */
	List fragments=new ArrayList();
	/**
	 * Progress objects are reused as tab descriptors: tag is the title, current the normal icon
	 * and total the "on" icon.
	 */
	ArrayList<Progress> tabItems=new ArrayList<Progress>();
	/**
	 * Set by FeedMainPageChangeListener on each page selection and read by refreshCurrent.
	 */
	public  int currentPage=0;
	/**
	 * A retained instance does not rerun onCreate and onDestroy on configuration changes. The
	 * receiver is therefore registered once, and tabItems does not gain duplicate tabs.
	 */
	public FeedMainFragment() {
		setRetainInstance(true);
	}

	private void startActivityWithAnim(Class cls) {
		Intent intent = new Intent(activity, cls);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.anim_bull);
	}
	//刷新当前页
	public void refreshCurrent(){
		// Page 0 calls refresh and page 1 calls refreshIfEmpty; any other value does nothing. Both
		// child fragments are null until onCreateView has run.
		if(currentPage==0){
			nearFragment.refresh();
		}else if(currentPage==1){
			dynamicFragment.refreshIfEmpty();;
		}
	}
	/**
	 * Applies the same swipe rule as FeedMainPageChangeListener.onPageSelected: off for position
	 * 0, on otherwise.
	 */
	public void updateTabBarVisibility(int position) {
		if (position == 0) {
			((MainActivity) activity).slidingMenu.setSwipeEnabled(false);
		} else {
			((MainActivity) activity).slidingMenu.setSwipeEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.feedmainfragment_image_more) {
			((MainActivity) getActivity()).getSlidingMenu().toggle();
		} else if (v.getId() == R.id.feedmainfragment_image_fabu) {
			startActivityWithAnim(FeedCreateActivity.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The application context registers the receiver, and onDestroy must unregister it through
		// this same object.
		context = getActivity().getApplicationContext();
		Progress tab1=new Progress();
		tab1.tag="附近";
		tab1.current=R.drawable.fujin_icon_normal1;
		tab1.total=R.drawable.fujin_icon_on1;
		tabItems.add(tab1);
		Progress tab2=new Progress();
		tab2.tag="动态";
		tab2.current=R.drawable.dongtai_icon_normal1;
		tab2.total=R.drawable.dongtai_icon_on1;
		tabItems.add(tab2);
		receiver = new FeedMainFragment$FeedReceiver(this);
		context.registerReceiver(receiver, new IntentFilter(BroadcastActions.SHOW_DYNAMIC_TAB));
	}

	@Override
	public void onDestroy() {
		context.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		rootView = inflater.inflate(R.layout.feedmainfragment_layout, null);
		moreButton = (ImageButton) rootView
				.findViewById(R.id.feedmainfragment_image_more);
		moreButton.setOnClickListener(this);
		fabuButton = (ImageButton) rootView
				.findViewById(R.id.feedmainfragment_image_fabu);
		fabuButton.setOnClickListener(this);
		viewPager=(AnimationViewPager) rootView.findViewById(R.id.feedmainfragment_viewpager);
		viewPager.setAnimationType(AnimationType.ZoomIn);
		// New child fragments are built on every onCreateView. fragments is cleared first so the
		// pager never sees more than two pages.
		dynamicFragment=new FeedDynamicFragment();
		nearFragment=new FeedNearFragment();
		fragments.clear();
		fragments.add(nearFragment);
		fragments.add(dynamicFragment);
		viewPager.setAdapter(new FeedMainPagerAdapter(this,getChildFragmentManager()));
		pageChangeListener=new FeedMainPageChangeListener(this);
		 viewPager.setOnPageChangeListener(pageChangeListener);
		 ((MainActivity) activity).slidingMenu.addIgnoredView(viewPager);
		 ((MainActivity) activity).slidingMenu.setSwipeEnabled(
							 false);
		tabStrip=   (PagerSlidingTabStrip) rootView.findViewById(R.id.feedmainfragment_tabs);
		tabStrip.setViewPager(viewPager, tabItems);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
}
