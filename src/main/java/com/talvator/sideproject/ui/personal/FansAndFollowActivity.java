/*
 * Shows either a fans list or a follow list, using two pull-to-refresh lists on one screen with
 * only one of them visible at a time. The intent's listType extra picks the starting list, and
 * FANS_LIST is used when it is missing. onCreate then builds only the matching request, loads page
 * 1 with pageSize 50 and shows that tab. showTab switches the tab backgrounds, text colours and
 * list visibility, and records the choice in isFocusTab. The handler and the listener objects are
 * each built with this activity as their argument.
 */
package com.talvator.sideproject.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.game.GameAddFollowApi;
import com.talvator.sideproject.http.manager.request.FansListRequest;
import com.talvator.sideproject.http.manager.request.FollowListLoader;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshListView;
import com.talvator.sideproject.ui.newview.refrash.RefreshMode;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

public class FansAndFollowActivity extends BaseActivity {
	public static final int FANS_LIST = 1;
	public static final int FOLLOW_LIST = 2;
	/**
	 * True while the follow list is shown; only showTab sets it in this file.
	 */
	boolean isFocusTab = false;
	/**
	 * Page size sent with each list load in onCreate.
	 */
	int pageSize = 50;

	// 粉丝分页参数
	int fansPage = 1;
	// 关注分页参数
	int focusPage = 1;

	public RemoteImageLoader contentLoader;
	FansListRequest fansRequest;
	FollowListLoader focusRequest;
	GameAddFollowApi unfollowRequest;

	private ImageButton returnButton;

	PullToRefreshListView fansListView;
	PullToRefreshListView focusListView;
	private Button leftTabButton;
	private Button rightTabButton;

	LoadingDialog loadingDialog;
	/**
	 * 粉丝高速列表
	 */
	CommonPersonListAdapter fansAdapter;
	/**
	 * 关注高速列表
	 */
	CommonPersonListAdapter focusAdapter;

	UserInfo unfollowedUser;
	Handler handler = new FansFollowHandler(this);
	View.OnClickListener avatarClickListener = new FollowItemClickListener(this);
	View.OnClickListener unfollowClickListener = new UnfollowClickListener(this);

	// 显示列表
	final void showTab(boolean isFansTab) {
		// true shows the fans list and marks the right tab selected; false shows the follow list
		// and marks the left tab selected. The colour -1 is the ARGB int for opaque white.
		if (isFansTab) {
			rightTabButton.setBackgroundResource(R.drawable.all_icon_tabright_select2x);
			rightTabButton.setTextColor(-1);
			fansListView.setVisibility(View.VISIBLE);
			leftTabButton.setBackgroundResource(R.drawable.button_left_head_tab);
			leftTabButton.setTextColor(getResources().getColorStateList(R.color.top_tab_text_color));
			focusListView.setVisibility(View.GONE);
			isFocusTab = false;
		} else {
			rightTabButton.setBackgroundResource(R.drawable.button_right_head_tab);
			rightTabButton.setTextColor(getResources().getColorStateList(R.color.top_tab_text_color));
			fansListView.setVisibility(View.GONE);
			leftTabButton.setBackgroundResource(R.drawable.all_icon_tableft_select2x);
			leftTabButton.setTextColor(-1);
			focusListView.setVisibility(View.VISIBLE);
			isFocusTab = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fans_focus_activity_layout);

		// 标题栏初始化
		returnButton = (ImageButton) findViewById(R.id.fansandfocus_imagebutton_return);
		returnButton.setOnClickListener(new BackClickListener(this));
		leftTabButton = (Button) findViewById(R.id.fansandfocus_button_lefttab);
		rightTabButton = (Button) findViewById(R.id.fansandfocus_button_righttab);
		// 列表初始化
		fansListView = (PullToRefreshListView) findViewById(R.id.fansandfocus_listview_fans);
		focusListView = (PullToRefreshListView) findViewById(R.id.fansandfocus_listview_focus);
		// Both lists accept refresh from both ends (RefreshMode.BOTH).
		focusListView.setRefreshEnabled(true);
		focusListView.setMode(RefreshMode.BOTH);
		focusListView.setOnRefreshListener(new FansRefreshListener(this));
		fansListView.setRefreshEnabled(true);
		fansListView.setMode(RefreshMode.BOTH);
		fansListView.setOnRefreshListener(new FollowRefreshListener(this));

		// 标签栏高亮设置
		leftTabButton.setOnTouchListener(new FansTabTouchListener(this));
		rightTabButton.setOnTouchListener(new FollowTabTouchListener(this));

		// 启动初始界面
		Intent intent = getIntent();
		int showType = FANS_LIST;
		// A missing intent or extra keeps FANS_LIST. Any value other than FANS_LIST opens the
		// follow list, not just FOLLOW_LIST, so a listType of 3 shows follows.
		if (intent != null && intent.hasExtra("listType")) {
			showType = intent.getIntExtra("listType", FANS_LIST);
		}
		// 显示tab
		if (showType == FANS_LIST) {
			// Only the request for the starting list is built here and the other stays null; its
			// page counter is reset to 1 before the first load.
			fansRequest = new FansListRequest(this, handler, 150);
			fansPage = 1;
			fansRequest.loadFans(fansPage, pageSize);
			showTab(true);
		} else {
			focusRequest = new FollowListLoader(this, handler, 151);
			focusPage = 1;
			focusRequest.loadFollowList(focusPage, pageSize);
			showTab(false);
		}

		// 设置图片下载
		contentLoader = new RemoteImageLoader(this);

		// 显示等待框
		loadingDialog = new LoadingDialog(this);
		// The loading dialog is shown only after the first list load has already been started
		// above.
		loadingDialog.show();
	}
}
