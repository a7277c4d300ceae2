/*
 * Shows the ranking screen: a cube-transition pager with two RankingPage views built with the
 * values 5 and 10, switched by swiping or by two radio buttons. flgsType from the launching intent
 * decides one extra step: when it is 10, an empty message goes to the handler half a second after
 * the views are set up. The return button and the back key both finish with the same slide-down
 * transition.
 */
package com.talvator.sideproject.ui.newgame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newgame.page.RankingPage;
import com.talvator.sideproject.ui.newview.animationviewpager.AnimationPagerHelper;
import com.talvator.sideproject.ui.newview.animationviewpager.AnimationType;
import com.talvator.sideproject.ui.newview.animationviewpager.AnimationViewPager;

import java.util.ArrayList;
import java.util.List;

public class GameRankingListActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton returnButton;
	RadioButton guanzhuRadio;
	RadioButton nearRadio;
	AnimationViewPager viewPager;
	private RankingListPageChangeListener pageListener;
	private AnimationPagerHelper pagerHelper;
	/**
	 * Page views in pager order, matching the radio indexes: guanzhu at 0 and near at 1.
	 */
	List pages = new ArrayList();
	private RankingPage guanzhuPage;
	private RankingPage nearPage;
	private int flgsType = 5;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamerankinglistactivity);
		Intent startingIntent = getIntent();
		if(startingIntent != null) {
			// Without the extra, flgsType stays 5 and the delayed message below is never sent.
			flgsType = startingIntent.getIntExtra("flgs_type", 5);
		}
		initViews();
	}

	private void initViews(){
		//处理自定义过场动画设置ViewPager
		pagerHelper = new AnimationPagerHelper(getApplicationContext());
		viewPager = (AnimationViewPager) findViewById(R.id.gameranklistactivity_viewpager);
		viewPager.setAnimationType(AnimationType.CubeOut);
		pageListener = new RankingListPageChangeListener(this);
		viewPager.setOnPageChangeListener(pageListener);
		returnButton = (ImageButton) findViewById(R.id.gameranklistactivity_imagebutton_return);
		returnButton.setOnClickListener(this);
		guanzhuRadio = (RadioButton) findViewById(R.id.gameranklistactivity_radio_guanzhu);
		guanzhuRadio.setOnClickListener(this);
		nearRadio = (RadioButton) findViewById(R.id.gameranklistactivity_radio_near);
		nearRadio.setOnClickListener(this);
		// 5 and 10 are also the two flgsType values this screen distinguishes, and 10 is the one
		// that triggers the delayed message.
		guanzhuPage = new RankingPage(this, getApplicationContext(), 5);
		nearPage = new RankingPage(this, getApplicationContext(), 10);
		pages.add(guanzhuPage.view);
		pages.add(nearPage.view);
		viewPager.setAdapter(new RankingListPagerAdapter(this));
		pagerHelper.setViewPager(viewPager);
		if(flgsType == 10) {
			// handler is declared further down, but field initializers run at construction, before
			// onCreate, so it is already set here. It receives message 0 after 500 ms.
			handler.sendEmptyMessageDelayed(0, 500L);
		}
	}
	
	public Handler handler = new RankingListHandler(this);

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.gameranklistactivity_imagebutton_return) {
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
		}else if(v.getId() == R.id.gameranklistactivity_radio_guanzhu) {
			viewPager.setCurrentItem(0);
		}else if(v.getId() == R.id.gameranklistactivity_radio_near) {
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			// Back is consumed and exits exactly as the return button does.
			case KeyEvent.KEYCODE_BACK:
				finish();
				overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
