/*
 * Shows three welcome pages in a ViewPager, with a start button on the third page wired to
 * WelcomeClickListener. onCreate must run initViews before bindListeners, since bindListeners uses
 * the views and the adapter that initViews creates. finishWelcome stores splashNeedShow as true,
 * which makes SplashHandler skip this screen on later launches. It then posts message 0 to
 * WelcomeHandler unless navigated is already set.
 */
package com.talvator.sideproject.ui.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.talvator.sideproject.R;
import com.talvator.sideproject.config.AppConfig;

import java.util.ArrayList;

public class WelcomeActivity extends Activity implements OnPageChangeListener{
	private ViewPager viewPager;
	private WelcomePagerAdapter pagerAdapter;
	private ArrayList<View> pageViews;

	private final int startIndex = 0;
	private View firstPage;
	private View secondPage;
	private View thirdPage;
	private Button startButton;
	/**
	 * finishWelcome reads this and posts no message when it is already true; it is package-private
	 * so classes in this package can set it.
	 */
	boolean navigated = false;

	private Handler handler = new WelcomeHandler(this);


	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		firstPage = inflater.inflate(R.layout.welcome_page01, null);
		secondPage = inflater.inflate(R.layout.welcome_page02, null);
		thirdPage = inflater.inflate(R.layout.welcome_page03, null);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageViews = new ArrayList<View>();
		// The adapter receives the list while it is still empty; bindListeners fills it
		// afterwards.
		pagerAdapter = new WelcomePagerAdapter(this, pageViews);
		startButton = (Button) thirdPage.findViewById(R.id.startBtn);
	}

	private void bindListeners() {
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);
		pageViews.add(firstPage);
		pageViews.add(secondPage);
		pageViews.add(thirdPage);
		// Needed because the pages are added after setAdapter; without it the pager would not
		// learn of the three pages.
		pagerAdapter.notifyDataSetChanged();
		startButton.setOnClickListener(new WelcomeClickListener(this));
	}

	final void finishWelcome() {

		SharedPreferences preferences = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		// commit writes synchronously, so the flag is stored before any navigation follows.
		preferences.edit().putBoolean(AppConfig.splashNeedShow, true).commit();

		if (!navigated)
			handler.sendEmptyMessage(0);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		initViews();
		bindListeners();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

}
