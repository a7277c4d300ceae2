/*
 * Shows the score rules as a web page loaded from a fixed URL into a WebView with JavaScript
 * disabled. The title bar's back button is looked up inside the score_rule_title_bar view.
 */
package com.talvator.sideproject.ui.score;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.base.BaseActivity;

/**
 * 积分规则页面
 * 
 */
public class ScoreRuleActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleView;

	private WebView webView;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back-key down event clicks the back button so its listener runs, and the event still
		// reaches super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
				backButton.performClick();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private View.OnClickListener backListener = new ScoreRuleBackListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_rule_activity);
		// The back button is found inside the title-bar view, while the title is found from the
		// whole layout.
		View rootView = findViewById(R.id.score_rule_title_bar);
		backButton = (ImageView) rootView.findViewById(R.id.back_btn);
		backButton.setOnClickListener(backListener);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText("积分规则");
		webView = (WebView) findViewById(R.id.score_rule_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webView.loadUrl("http://c.pointsapp.example/register/integralRule.jsp");
	}

}
