/*
 * Shows a list of emotion packs in a ListView, with an inflated header view above the items and an
 * EmotionAdapter built from this activity. The return button and the hardware back key both finish
 * the activity with the same slide-out animation.
 */
package com.talvator.sideproject.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.base.BaseActivity;

public class EmotionShopActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton returnButton;
	private ListView emotionList;
	public Handler handler = new EmotionShopHandler(this);
	private EmotionAdapter emotionAdapter;
	private View headerView;
	private TextView titleText;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.emotionshop_imagebutton_return) {
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emotionshopactivity_layout);
		returnButton = (ImageButton) findViewById(R.id.emotionshop_imagebutton_return);
		returnButton.setOnClickListener(this);
		emotionList = (ListView) findViewById(R.id.emotionshop_listview);
		headerView = LinearLayout.inflate(getApplicationContext(),
				R.layout.emotionshop_headview_layout, null);
		
		// The header is added before setAdapter, the order that older ListView versions require
		// for addHeaderView.
		emotionList.addHeaderView(headerView);
		emotionAdapter = new EmotionAdapter(this);
		
		emotionList.setAdapter(emotionAdapter);
	}

	// 系统返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted; returning true keeps the default back handling from
		// also running.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
