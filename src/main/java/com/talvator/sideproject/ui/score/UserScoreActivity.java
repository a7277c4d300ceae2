/*
 * Shows the user's points page. onCreate queues three requests on one RequestManager (tasks, score
 * detail and exchange history), runs them all, then wires the title bar, the tab widget and the
 * exchange button. The shared handler passes each successful reply's request code and result code
 * to UserScorePageTabWidget.dispatchData, which fills the matching tab's list. onResume refreshes
 * the photo, name and score, and re-runs the task request when the static needRefresh flag is set.
 * onDestroy cancels the manager's requests.
 */
package com.talvator.sideproject.ui.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.RequestCode;
import com.talvator.sideproject.http.manager.RequestManager;
import com.talvator.sideproject.http.manager.request.DetailRequest;
import com.talvator.sideproject.http.manager.request.ExchangeRequest2;
import com.talvator.sideproject.http.manager.request.TaskRequest;
import com.talvator.sideproject.session.AppSession;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.ui.score.widget.UserScorePageTabWidget;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.util.image.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class UserScoreActivity extends BaseActivity {

	/**
	 * Static, so it outlives any single instance. It is cleared both in finish and after a refresh
	 * in onResume, so one true value triggers at most one task-list reload.
	 */
	public static  boolean needRefresh = false;
	RequestManager requestManager;
	TaskRequest taskRequest;
	ExchangeRequest2 exchangeRequest;
	DetailRequest detailRequest;
	UserScorePageTabWidget tabWidget;
	private CircleImageView userHeadPhoto;
	private TextView userNameView;
	private TextView userScoreView;
	private ImageView exchangeButton;
	private ImageLoader imageLoader;
	private ImageView backButton;
	private TextView titleView;
	private int pageIndex = 1;
	/**
	 * Both paged lists ask for page 1 with up to 100 entries; the page indexes are never advanced
	 * here.
	 */
	private int pageCount = 100;
	
	private int exchangePageIndex = 1;
	private int exchangePageCount = 100;
	Context appContext;
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	 /**
	  * Must run after requestManager is created and before executeAll. Each request is tagged with
	  * its RequestCode ordinal so the handler can route its reply.
	  */
	 private  void initRequests(){
		
		Context context = getApplicationContext();
		taskRequest = new TaskRequest(context, requestHandler);
		taskRequest.requestCode = RequestCode.SCORE_TASK_REQUEST_CODE.ordinal();
		requestManager.addRequest(taskRequest);
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("pageNumber", pageIndex);
		parameters.put("pageCount", pageCount);
		detailRequest = new DetailRequest(context,requestHandler,parameters);
		detailRequest.requestCode = RequestCode.SCORE_DETAIL_REQUEST_CODE.ordinal();
		requestManager.addRequest(detailRequest);
		parameters.clear();
		parameters.put("pageNumber", exchangePageIndex);
		parameters.put("pageCount", exchangePageCount);
		exchangeRequest = new ExchangeRequest2(context,requestHandler,parameters);
		exchangeRequest.requestCode = RequestCode.SCORE_EXCHANGE_REQUEST_CODE.ordinal();
		requestManager.addRequest(exchangeRequest);
	}
	
	/**
	 * Re-executes the already built task request on the same manager, then resets its finished
	 * field. It does nothing before onCreate has created requestManager.
	 */
	final  void refreshTaskList(){
		if (requestManager != null){
			requestManager.execute(taskRequest);
			taskRequest.finished = false;
			Log.e("jaunce", "-----reFreshTaskList-----");
		}
	}
	
	/**
	 * Acts only on what 1 with a passing status. Each of the three known request codes is
	 * forwarded as it is to the tab widget, and any other code is dropped.
	 */
	private Handler requestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int requestCode = msg.arg1;
				int code = msg.arg2;
				if (RequestManager.checkResultStatus(code)) {
					if (RequestCode.SCORE_TASK_REQUEST_CODE.ordinal() == requestCode) {
						tabWidget.dispatchData(RequestCode.SCORE_TASK_REQUEST_CODE.ordinal(), code);
					}else if (RequestCode.SCORE_DETAIL_REQUEST_CODE.ordinal() == requestCode) {
						tabWidget.dispatchData(RequestCode.SCORE_DETAIL_REQUEST_CODE.ordinal(), code);
					}else if (RequestCode.SCORE_EXCHANGE_REQUEST_CODE.ordinal() == requestCode) {
						tabWidget.dispatchData(RequestCode.SCORE_EXCHANGE_REQUEST_CODE.ordinal(), code);
					}
				}
				break;
			case 0:
				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener exchangeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(appContext, ProduceListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,R.anim.anim_bull); 
		}
	};
	
	/**
	 * Registered with the tab widget, but its onChange body is empty.
	 */
	private TabChangeListener tabChangeListener = new TabChangeListener() {
		
		@Override
		public void onChange(int index, String tag) {
			
		}
	};
	
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((KeyEvent.KEYCODE_BACK == event.getKeyCode())) {
				backButton.performClick();
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	
	@Override
	public void finish() {
		needRefresh = false;
		super.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestManager = new RequestManager();
		initRequests();
	
		// Requests start before the layout and tabWidget exist. requestHandler runs on the main
		// looper, so replies are handled only after onCreate has assigned tabWidget.
		requestManager.executeAll();
		setContentView(R.layout.user_score_activity);
		appContext = this.getApplicationContext();
		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(backClickListener);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText("我的积分");
		tabWidget = (UserScorePageTabWidget) findViewById(R.id.user_score_tab_id);
		tabWidget.setChangeListener(tabChangeListener);
		userHeadPhoto = (CircleImageView) findViewById(R.id.user_head_photo);
		userNameView = (TextView) findViewById(R.id.user_name);
		userScoreView = (TextView) findViewById(R.id.user_score);
		exchangeButton = (ImageView) findViewById(R.id.exchange_score_btn);
		exchangeButton.setOnClickListener(exchangeClickListener);
		imageLoader = new ImageLoader(appContext);
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the requests held by this screen's manager when the screen is destroyed.
		requestManager.cancelAll();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Without a user or a photo URL the default drawable is shown; an empty user name leaves
		// the name view unchanged.
		if (AppSession.getUser(appContext) != null
				&& !StringUtils2.isEmpty(AppSession.getUser(appContext).headPhotoUrl)) {
			imageLoader.loadImage(userHeadPhoto, AppSession
					.getUser(appContext).headPhotoUrl, new CacheWorker.Builder(0, 0)
					.setLoadingImage(R.drawable.all_icon_img2x));
		} else {
			userHeadPhoto.setImageResource(R.drawable.all_icon_img2x);
		}
		if (AppSession.getUser(appContext) != null
				&& !StringUtils2.isEmpty(AppSession.getUser(appContext).userName)){
			userNameView.setText(AppSession.getUser(appContext).userName);
		}
		
		if (userScoreView != null && AppSession.scoreInfo != null) {
			// The score is re-read on every resume; for example, a totalScore of 120 gives "120"
			// followed by the unit suffix.
			userScoreView.setText(new StringBuilder(String.valueOf(AppSession.scoreInfo.totalScore)).append("积分").toString());
		}
		
		// The flag triggers a reload only if initRequests has already built taskRequest.
		if (needRefresh){
			if (taskRequest != null){
				refreshTaskList();
			}
			needRefresh = false;
		}
	}
	
}
