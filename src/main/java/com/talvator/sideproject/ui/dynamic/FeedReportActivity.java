/*
 * Lets the user report a feed. The feed id and nickname arrive as the "feedid" and "nick" intent
 * extras, the category is picked in FeedReportListActivity, and the text is typed into
 * contentEdit. The category comes back through the shared AppHelper.pendingItems list, which
 * onResume reads each time this screen returns to the front. Submitting checks the text and
 * category, shows the loading dialog and passes the fields to ReportFeedTask, whose reply goes to
 * uiHandler, a ReportHandler holding this activity.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.http.manager.feed.ReportFeedTask;
import com.talvator.sideproject.model.ChoiceItem;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class FeedReportActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton returnButton;
	private ImageButton refreshButton;
	private RelativeLayout categoryLayout;

	TextView remainingText;
	private TextView nickText;
	private TextView categoryText;

	EditText contentEdit;

	/**
	 * Created during construction, before onCreate, so it already exists when initViews passes it
	 * to ReportFeedTask.
	 */
	public Handler uiHandler =  new ReportHandler(this);

	private String feedId;
	private String nick;

	private ChoiceItem selectedType;

	LoadingDialog loadingDialog;
	ReportFeedTask reportRequest;

	/**
	 * The intent is read first so nick is set before nickText shows it; a missing intent leaves
	 * feedId and nick null.
	 */
	private void initViews() {
		Intent intent = getIntent();
		if (intent != null) {
			feedId = intent.getStringExtra("feedid");
			nick = intent.getStringExtra("nick");
		}
		loadingDialog = new LoadingDialog(this);
		reportRequest = new ReportFeedTask(this.getApplicationContext(),uiHandler);
		returnButton = (ImageButton) findViewById(R.id.helppublishactivity_imagebutton_return);
		returnButton.setOnClickListener(this);
		refreshButton = (ImageButton) findViewById(R.id.helppublishactivity_imagebutton_refresh);
		refreshButton.setOnClickListener(this);
		remainingText = (TextView) findViewById(R.id.helppublishactivity_textviewnumber_);
		nickText = (TextView) findViewById(R.id.helppublishactivity_textview_name);
		nickText.setText(nick);
		categoryText = (TextView) findViewById(R.id.helppublishactivity_textview_fenlei);
		categoryLayout = (RelativeLayout) findViewById(R.id.helppublishactivity_layout_fenlei);
		categoryLayout.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.helppublishactivity_edit_);
		contentEdit.addTextChangedListener(new ReportTextWatcher(this));
	}

	/**
	 * The text is checked before the category, so with both missing only the empty-text toast
	 * appears. The request sends selectedType.name as reportType, while onResume displays the
	 * item's code.
	 */
	private void submitReport() {
		String reportText = contentEdit.getText().toString();
		if(StringUtils2.isEmpty(reportText)){
			Toast.makeText(getApplicationContext(), "输入文字不能为空", Toast.LENGTH_SHORT)
					.show();
		}else if(selectedType == null){
			Toast.makeText(getApplicationContext(), "请选择举报分类", Toast.LENGTH_SHORT)
					.show();
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("feedId", feedId);
			params.put("reportContent", reportText);
			params.put("reportType", selectedType.name);
			loadingDialog.show();
			reportRequest.reportFeed(params);
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		// The refresh button submits the report, and the category row opens FeedReportListActivity
		// to pick a type.
		if (v.getId() == R.id.helppublishactivity_imagebutton_return) {
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
		} else if (v.getId() == R.id.helppublishactivity_imagebutton_refresh) {
			submitReport();
		} else if (v.getId() == R.id.helppublishactivity_layout_fenlei) {
			Intent intent = new Intent(FeedReportActivity.this,FeedReportListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedreportactivity_layout);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key mirrors the return button, finishing with the same exit animation, and
		// consumes the event.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pick up the report category chosen in FeedReportListActivity
		for(int i = 0;i < AppHelper.pendingItems.size();i++){
			// If several items are marked selected, the last one in the list wins. If none is
			// selected, the previous selectedType and label stay.
			if(AppHelper.pendingItems.get(i).selected){
				categoryText.setText(AppHelper.pendingItems.get(i).code);
				selectedType = AppHelper.pendingItems.get(i);
			}
		}
	}
}
