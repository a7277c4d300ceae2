/*
 * Shows a paged list of users attached to one help item, whose id arrives as the "helpid" intent
 * extra. onCreate builds the list and follow request objects around one shared handler, reads the
 * local help record and sets up the views, but the first request waits for the first window focus.
 * loadData asks for one page at a time; from page 2 on it pages by the createDate of the last
 * loaded item. The adapter, scroll listener, handler and click listener all receive this activity
 * and share its package-private state.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.database.HelpInfoDao;
import com.talvator.sideproject.http.manager.help.CareListApi;
import com.talvator.sideproject.http.manager.request.FollowRequest;
import com.talvator.sideproject.model.HelpUser;
import com.talvator.sideproject.model.NearbyUser;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.game.GameSession;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.imagecache.RemoteImageLoader;
import com.talvator.sideproject.util.text.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HelpCareListActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "HelpCareListActivity";
	private ImageButton returnButton; 	// 返回
	private ListView listView;
	ProgressBar loadingBar;		// 加载进度
	private TextView titleView;			// 标题
	TextView emptyView;			// 没有数据时显示
	TextView noDataView;		// 没有数据
	private String helpId; 				// 帮助Id
	private HelpInfoDao dbHelper; 		// 数据库操作类
	/** 默认图 */
	public Bitmap defaultImage;
	/** 帮助信息 */
	public NearbyUser helpItem;
	UserInfo currentUser;
	int textSize;
	String followUserId;
	/** 图片加载器 */
	RemoteImageLoader dataLoader;
	/**
	 * loadData sends a request only while this is true and clears it first, so each request needs
	 * the flag set beforehand, as onWindowFocusChanged does.
	 */
	boolean isLoading = false;
	/**
	 * Keeps the first load to the first focus gain, so regaining focus later does not reload.
	 */
	private boolean firstFocus = true;
	/*** 当前页面 */
	int page = 1;
	private int pageSize = 20;
	/*** 列表数据集合 */
	ArrayList items = new ArrayList();
	LoadingDialog loadingDialog;
	/**
	 * Passed to both request objects, so list and follow responses arrive on this same handler.
	 */
	Handler handler = new CareListHandler(this);
	CareListApi listManager;
	FollowRequest followManager;
	CareListAdapter adapter;
	View.OnClickListener clickListener = new CareUserClickListener(this);

	/**
	 * 找到当前项所在的position位置
	 * 
	 * @param id
	 *            用户ID
	 * @return 所在位置，未找到时返回-1
	 */
	int findPositionById(String id) {
		int position = -1;
		// Linear scan that returns the first match, e.g. ids ["a","b"] with "b" gives 1, and an
		// absent id gives -1.
		for (int i = 0; i < items.size(); i++) {
			HelpUser item = (HelpUser) items.get(i);
			// 找到需要比较的项
			if (item.userInfoId.equals(id)) {
				return i;
			}
		}
		return position;
	}
	/** showLoading 为 true 时显示加载框 */
	void loadData(boolean showLoading) {
		if (isLoading) {
			isLoading = false;
			Map params = new HashMap();
			// With page > 1 the list must hold at least one item. With 20 items loaded, the cursor
			// is items[19].createDate.
			if (page > 1 && adapter != null && items != null) {
				HelpUser bean = (HelpUser) items.get(items.size() - 1);
				params.put("pageCurMaxTime", bean.createDate);
			}
			params.put("id", helpId);
			params.put("pageCount", pageSize);
			if (showLoading) {
				loadingDialog.show();
			}
			// The call returns at once; results come back later through the handler.
			listManager.loadCareList(params);
		}
	}
	/** 初始化界面 */
	private void initViews() {
		defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.default_200);
		titleView = (TextView) findViewById(R.id.helpcarelistactivity_text_title);
		returnButton = (ImageButton) findViewById(R.id.helpcarelistactivity_image_return);
		returnButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.helpcarelistactivity_listview);
		// Footer holding the progress bar and the no-data text, hidden until paging shows it.
		footView = LinearLayout.inflate(getApplicationContext(), R.layout.feedcpmmentlist_footview, null);
		loadingBar = (ProgressBar) footView.findViewById(R.id.loading_prograssbar);
		noDataView = (TextView) footView.findViewById(R.id.foot_layout_nodata);
		footView.setVisibility(View.GONE);
		dataLoader = new RemoteImageLoader(this);
		emptyView = (TextView) findViewById(R.id.helpcarelistactivity_textview_no);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		// Added before setAdapter, which older ListView versions require for footers.
		listView.addFooterView(footView);
		adapter = new CareListAdapter(this);
		listView.setAdapter(adapter);
	}
	View footView;
	final void followUser(String userId) {
		Map param = new HashMap();
		param.put("followId", userId);
		// Shows the loading dialog after sending; the outcome arrives through the shared handler.
		followManager.follow(param, "http://c.service.example//serv/user!addUserFollow.action");
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.helpcarelistactivity_image_return:
			// Same exit and animation as the back key in onKeyDown.
			this.finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpcarelist_layout);
		// Converts 14 dp to pixels for this screen.
		textSize = GameSession.dpToPx(this, 14.0F);
		loadingDialog = new LoadingDialog(this);
		Intent intent = getIntent();
		if (intent != null) {
			// Stays null when the extra is missing; the database lookup is then skipped and
			// helpItem stays null.
			helpId = intent.getStringExtra("helpid");
		}
		dbHelper = new HelpInfoDao(getApplicationContext());
		listManager = new CareListApi(getApplicationContext(), handler);
		followManager = new FollowRequest(getApplicationContext(), handler, 135);
		if (!StringUtils2.isEmpty(helpId)) {
			helpItem = dbHelper.findById(helpId);
		}
		initViews();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
			// Returning true consumes the back key, so only this custom exit runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Loading waits for focus rather than onCreate, so the loading dialog opens over a visible
		// window.
		if (hasFocus && firstFocus) {
			firstFocus = false;
			isLoading = true;
			loadData(true);
		}
	}



}
