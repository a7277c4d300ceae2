/*
 * Full-screen pager for a help entry's pictures, opened with the entry id in "helpid" and the
 * starting page in "index". onCreate reads those extras and sets up the pager with its page-change
 * listener, the HelpInfoDao cache and the image loader. It does not fill the pager itself: the
 * first time the window gains focus, message 0 is posted to PicHandler 400 ms later.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.NearbyUser;
import com.talvator.sideproject.database.HelpInfoDao;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.NoIllViewPager;
import com.talvator.sideproject.ui.newview.animationviewpager.AnimationType;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

import java.util.ArrayList;

public class HelpPicActivity extends BaseActivity {

	 NoIllViewPager viewPager;
	 PicPagerAdapter pageAdapter;
	 TextView pageText;

	 RemoteImageLoader imageLoader;

	 HelpInfoDao cache;

 NearbyUser helpItem;
 String helpId;
 /**
  * Page to show first, from the "index" extra; 0 when the extra is absent.
  */
 int startIndex = 0;
	
	 Handler handler = new PicHandler(this);
	 /**
	  * Ensures the delayed message is sent only on the first focus gain, not each time the window
	  * regains focus.
	  */
	 private boolean isFirst = true;
	
	 ArrayList pages= new ArrayList();
	
	final void closeActivity(){
		
		this.finish();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.helppicactivity_layout);
		
		Intent intent = getIntent();
		if (intent != null) {
			
			helpId = intent.getStringExtra("helpid");
			startIndex = intent.getIntExtra("index", 0);
			
		}
		
		this.cache = new HelpInfoDao(this.getApplicationContext());
		
		pageText = (TextView)findViewById(R.id.helppicactivity_text);
		viewPager =  (NoIllViewPager) findViewById(R.id.helppicactivity_pager);

		imageLoader = new RemoteImageLoader(HelpPicActivity.this);
		
		viewPager.setOnPageChangeListener(new HelpPageChangeListener(this));
		
		viewPager.setAnimationType(AnimationType.Tablet);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes the activity without an exit transition.
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isFirst && hasFocus) {
			isFirst = false;
			handler.sendEmptyMessageDelayed(0, 400);
		}
	}
	
}
