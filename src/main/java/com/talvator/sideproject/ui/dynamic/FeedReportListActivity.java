/*
 * Shows the list of report categories. initViews attaches the adapter and item listener, then
 * starts the fetch with the loading dialog open. ReportTypeListTask replies to uiHandler, a
 * ReportListHandler built with this activity during construction, and taps go to
 * ReportItemClickListener.
 */
package com.talvator.sideproject.ui.dynamic;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.feed.ReportTypeListTask;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;

import java.util.Map;

public class FeedReportListActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton returnButton;

	private ListView listView;

	ReportListAdapter listAdapter;

	public Handler uiHandler =  new ReportListHandler(this);

	LoadingDialog loadingDialog;
	ReportTypeListTask listRequest;

	private void initViews() {
		loadingDialog = new LoadingDialog(this);
		listRequest = new ReportTypeListTask(this.getApplicationContext(),uiHandler);
		returnButton = (ImageButton) findViewById(R.id.helppublishactivity_imagebutton_return);
		returnButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.feedreportlist_listview);
		listAdapter = new ReportListAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new ReportItemClickListener(this));
		loadReportTypes();
	}

	/**
	 * Called once from initViews, after the adapter is attached, so the reply has a list to fill.
	 */
	private void loadReportTypes() {
		loadingDialog.show();
		listRequest.fetchReportTypes((Map) null);
	}



	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.helppublishactivity_imagebutton_return) {
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedreportlistactivity);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key finishes with the same exit animation as the return button and consumes the
		// event.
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
	}
}
