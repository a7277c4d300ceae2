/*
 * Detail screen for one feed, opened with a feed id and a source flag in its intent. onCreate
 * picks the local store from the flag. It then builds a SlideMenu whose menu side shows the
 * FeedDetailHeader and whose content side is the picture pager. It also registers a FeedReceiver,
 * so like and comment broadcasts for this feed update the header while the screen is open. The
 * first time the window gains focus, a delayed message goes to FeedDetailHandler; touches and the
 * back key go through the slide menu first.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talvator.sideproject.R;
import com.talvator.sideproject.database.FeedDao;
import com.talvator.sideproject.database.FeedNearDao;
import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.NoIllViewPager;
import com.talvator.sideproject.ui.newview.animationviewpager.AnimationType;
import com.talvator.sideproject.ui.newview.menu.FeedDetailMenuListener;
import com.talvator.sideproject.ui.newview.menu.SlideMenu;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

import java.util.ArrayList;

/**
 * 动态详情页
 * 
 * 
 */
public class FeedDetailActivity extends BaseActivity {
	/**侧面导航栏**/
	public SlideMenu slideMenu;
	/**栏目适配器**/
	FeedDetailHeader header;
	NoIllViewPager pager;
	/**适配器**/
	FeedDetailPagerAdapter detailAdapter;
	/** 来源标志，决定使用哪个数据库 **/
	public int resourceFlag = 0;
	
	/**feed数据集**/
	public FeedItem feed;
	ArrayList<String> picUrls = new ArrayList<String>();
	public String feedId;
	
	public FeedDao feedStore;
	public FeedNearDao nearFeedStore;
	/**网络数据加载**/
	RemoteImageLoader imageLoader;
	/**默认图**/
	Bitmap defaultBitmap;
	/**第一个获得焦点**/
	private boolean firstFocus = true;
	/**handler处理消息**/
	boolean ready = true;
	Handler handler = new FeedDetailHandler(this);
	
	/**菜单栏的动作**/
	private FeedDetailMenuListener menuListener= new FeedDetailMenuCallback(this);
	private FeedDetailActivity$FeedReceiver receiver;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch goes to slideMenu instead of the normal dispatch, so slideMenu must exist
		// before any touch arrives; onCreate creates it.
		return slideMenu.dispatchTouchEvent(event);
	}
	/**
	 * 1)初始化数据
	 * 2)初始化控件
	 * 3)注册广播
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feeddetailactivity);
		Intent intent = getIntent();
		if (intent != null) {
			feedId = intent.getStringExtra("feedid");
			// A missing extra leaves feedId null and resourceFlag 0.
			resourceFlag = intent.getIntExtra("resouceFlg", 0);
		}
		defaultBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.default_400);
		// 0 uses feedStore and any other value uses nearFeedStore; the store not chosen stays null.
		if (resourceFlag == 0) {
			feedStore = new FeedDao(getApplicationContext());
		} else {
			nearFeedStore = new FeedNearDao(getApplicationContext());
		}
		
		imageLoader = new RemoteImageLoader(getApplicationContext());
		
		slideMenu = new SlideMenu(this);
		slideMenu.attach(this);
		slideMenu.setOnMenuListener(menuListener);
		slideMenu.setMenuEnabled(true);
		
		header = new FeedDetailHeader(this);
		slideMenu.setMenuView(header.rootView);
		
		pager = (NoIllViewPager) findViewById(R.id.feeddetail_pager);
		pager.setAnimationType(AnimationType.Tablet);
		pager.setOnPageChangeListener(new DetailPageChangeListener(this));
		slideMenu.setContentView(pager);
		slideMenu.setFadeEnabled(false);
		registerFeedReceiver();
	}

	@Override
	public void onDestroy() {
		if(defaultBitmap!=null){
			// Recycling frees the decoded default image, and nulling the field marks it as gone
			// for any later code.
			defaultBitmap.recycle();
			defaultBitmap = null;
		}
		// Balances the registration made in onCreate, and runs before super.onDestroy.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 1)响应关闭
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:{
				// Back first closes the menu side when it is showing; only a press with the
				// content already showing finishes the activity.
				if(!slideMenu.contentShowing){
					slideMenu.showContent();
				}else{
					finish();
					overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
				}
				
				break;
			}
				
			default:{
				return super.onKeyDown(keyCode, event);
			}
		}
		// The back press is consumed in both branches.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only the first gain of focus counts: firstFocus is cleared, and message 0 reaches
		// handler 400 ms later.
		if (firstFocus) {
			if (hasFocus) {
				firstFocus = false;
				handler.sendEmptyMessageDelayed(0, 400);
			}
		}
	}
	
	/**
	 * 注册广播
	 */
	private void registerFeedReceiver(){
		this.receiver = new FeedDetailActivity$FeedReceiver(this);
		// Four feed actions are registered here; onDestroy must unregister this receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConfig.feedDelete);
		filter.addAction(AppConfig.feedAdd);
		filter.addAction(AppConfig.feedZan);
		filter.addAction(AppConfig.feedComment);
		registerReceiver(this.receiver, filter);
	}
	
}
