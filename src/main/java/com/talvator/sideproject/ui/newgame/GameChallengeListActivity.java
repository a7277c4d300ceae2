/*
 * Builds the challenge home screen: a cube-transition pager holding two GameListPage views, chosen
 * either by swiping or by the two radio buttons. The launching intent supplies flgsType and
 * gameModel before the views are built, so both are already set when the pages receive this
 * activity. The return button and the back key both leave the same way, finishing with a
 * slide-down transition.
 */
package com.talvator.sideproject.ui.newgame;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newgame.page.GameListPage;
import com.talvator.sideproject.ui.newview.animationviewpager.AnimationPagerHelper;
import com.talvator.sideproject.ui.newview.animationviewpager.AnimationType;
import com.talvator.sideproject.ui.newview.animationviewpager.AnimationViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 挑战主页
 *
 */
public class GameChallengeListActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton returnButton;
	RadioButton guanzhuRadio;
	RadioButton nearRadio;
	private AnimationViewPager viewPager;
	private ChallengeListPageChangeListener pageListener;
	private AnimationPagerHelper pagerHelper;
	/**
	 * Page views in pager order: index 0 is the guanzhu page and index 1 is the near page, the
	 * same indexes the radio buttons select.
	 */
	List pages = new ArrayList();
	private GameListPage guanzhuPage;
	private GameListPage nearPage;
	public int flgsType = 5;
	public String gameModel = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamechallengelistactivity);
		Intent startingIntent = getIntent();
		if(startingIntent != null) {
			// Falls back to 5 when the extra is absent. gameModel becomes null in that case rather
			// than keeping its empty default.
			flgsType = startingIntent.getIntExtra("flgs_type", 5);
			gameModel = startingIntent.getStringExtra("game_model");
		}
		initViews();
	}

	private void initViews(){
		//处理自定义过场动画设置ViewPager
		pagerHelper = new AnimationPagerHelper(getApplicationContext());
		viewPager = (AnimationViewPager) findViewById(R.id.gamechallengeactivity_viewpager);
		viewPager.setAnimationType(AnimationType.CubeOut);
		pageListener = new ChallengeListPageChangeListener(this);
		viewPager.setOnPageChangeListener(pageListener);
		returnButton = (ImageButton) findViewById(R.id.gamechallengeactivity_imagebutton_return);
		returnButton.setOnClickListener(this);
		guanzhuRadio = (RadioButton) findViewById(R.id.gamechallengeactivity_radio_guanzhu);
		guanzhuRadio.setOnClickListener(this);
		nearRadio = (RadioButton) findViewById(R.id.gamechallengeactivity_radio_near);
		nearRadio.setOnClickListener(this);
		// The third argument, 0 or 1, equals the pager index each page ends up at.
		guanzhuPage = new GameListPage(this, getApplicationContext(), 0);
		nearPage = new GameListPage(this, getApplicationContext(), 1);
		pages.add(guanzhuPage.view);
		pages.add(nearPage.view);
		viewPager.setAdapter(new ChallengeListPagerAdapter(this));
		// Attached last, once the animation type, page listener and adapter are all in place on
		// the pager.
		pagerHelper.setViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.gamechallengeactivity_imagebutton_return) {
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
		}else if(v.getId() == R.id.gamechallengeactivity_radio_guanzhu) {
			viewPager.setCurrentItem(0);
		}else if(v.getId() == R.id.gamechallengeactivity_radio_near) {
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			// Back is consumed here and exits exactly like the return button, so the default back
			// handling never runs.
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
