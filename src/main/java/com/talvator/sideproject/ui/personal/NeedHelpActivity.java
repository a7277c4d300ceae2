/*
 * Shows one user's help posts as a paged list. onCreate wires the list, its footer and listeners,
 * registers the broadcast receiver, and loads the first page. loadHelpList builds the request from
 * the last loaded item's time, the page size, the user id and a location, then sends it through
 * ListRequester, which was given the handler in onCreate. The isLoading flag allows one request at
 * a time: it is cleared when a request starts, and this file sets it back only when a request is
 * dropped for lack of a location. The helper classes for the adapter, handler, listeners and
 * receiver use the package-visible fields directly.
 */
package com.talvator.sideproject.ui.personal;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppSession;
import com.talvator.sideproject.bean.help.HelpBean;
import com.talvator.sideproject.db.dao.HelpDao;
import com.talvator.sideproject.http.manager.list.ListRequester;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.util.constant.BroadcastActions;
import com.talvator.sideproject.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的求助
 */
public class NeedHelpActivity extends BaseActivity implements View.OnClickListener {
	
	ListRequester requester;

	private ImageView back;
	private ListView lv;
	ImageLoader loader;
	/**
	 * Page size, sent as pageCount.
	 */
	private int count = 20;
	ArrayList<HelpBean> helpList = new ArrayList<HelpBean>(); // 所有求助的集合
	private TextView title;
	/**
	 * From the "userid" intent extra; stays null if the extra is absent.
	 */
	private String userId;
	private NeedHelpActivity$HelpReceiver recevier;
	public Bitmap headBitmap; // 加载默认头像
	HelpDao helpCache;
	View footView;
	TextView loadNodata;
	ProgressBar loadBar;
	NeedHelpAdapter adapter;
	LoadingDialog helper;
	boolean isLoading = true; // 是否可加载状态

	public int lastPosition = -1;
	public int itemPosition = -1;

	/**
	 * Given to ListRequester in onCreate, so results of requests made through it come here.
	 */
	public Handler handler = new NeedHelpHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.needhelp_activity);
		back = (ImageView) findViewById(R.id.back_btn);
		back.setOnClickListener(this);
		title = (TextView) this.findViewById(R.id.title_name);
		title.setText("求助");
		Intent i = getIntent();
		if (null != i) {
			userId = i.getStringExtra("userid");

		}
		loader = new ImageLoader(getApplicationContext());
		requester = new ListRequester(
				getApplicationContext(), handler, 153);
		helpCache = new HelpDao(getApplicationContext());
		registerHelpReceiver();
		headBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_200);
		helper = new LoadingDialog(this);
		lv = (ListView) findViewById(R.id.personhome_listview2);
		footView = LinearLayout.inflate(getApplicationContext(),
				R.layout.feedcpmmentlist_footview, null);
		loadBar = (ProgressBar) footView
				.findViewById(R.id.loading_prograssbar);
		loadNodata = (TextView) footView.findViewById(R.id.foot_layout_nodata);
		footView.setVisibility(View.GONE);
		// The footer is added before setAdapter, which older Android versions require for ListView
		// footers.
		lv.addFooterView(footView);
		lv.setOnItemClickListener(new NeedHelpItemClickListener(this));
		lv.setOnScrollListener(new NeedHelpScrollListener(this));

		adapter = new NeedHelpAdapter(this);
		lv.setAdapter(adapter);

		// helpList is always empty on a new instance, so the first page always loads with the
		// loading dialog shown.
		if (helpList.size() == 0) {
			loadHelpList(true);
		}

	}

	/**
	 * 请求求助列表
	 */
	void loadHelpList(boolean show) {

		if (isLoading) {
			isLoading = false;
			Map<String, Object> params = new HashMap<String, Object>();
			// Paging uses the time of the last loaded item as the cursor. For example, after 20
			// items the request carries the 20th item's time as pageCurMaxTime, while the first
			// page omits it.
			if (null != helpList && helpList.size() > 0) {
				HelpBean helpBean = helpList
						.get(helpList.size() - 1);
				params.put("pageCurMaxTime", helpBean.time);
			}
			params.put("pageCount", count);
			params.put("userInfoId", userId);
			if (null != AppSession.location) {
				// px carries latitude and py carries longitude, both here and in the cached
				// fallback below.
				params.put("px", AppSession.location.getLatitude());
				params.put("py", AppSession.location.getLongitude());
			} else {

				// 尝试读取之前缓存的坐标
				SharedPreferences sp = getSharedPreferences("side",
						MODE_PRIVATE);
				// A cached 0,0 counts as absent. In that case the locator is
				// started if it is idle, and no request is sent.
				if (sp.getFloat("px", 0) != 0 || sp.getFloat("py", 0) != 0) {
					params.put("px", sp.getFloat("px", 0));
					params.put("py", sp.getFloat("py", 0));
				} else {
					// 没有坐标，启动定位并提示稍后
					if (null != AppSession.locator) {
						if (!AppSession.locator.isLocating) {
							AppSession.locator.start();
						}
					}
					Toast.makeText(NeedHelpActivity.this, "正在定位请稍后",
							Toast.LENGTH_SHORT).show();
					// Restored so a later call can retry once a location exists.
					isLoading = true;
					return;
				}

			}
			if (show) {
				helper.show();
			}
			requester.request(params, "http://app.example/serv/forHelp!myForHelpList.action",
					AppSession.getInstance(getApplicationContext()).token);
		}

	}

	private void registerHelpReceiver() {
		recevier = new NeedHelpActivity$HelpReceiver(this);
		IntentFilter filter = new IntentFilter();
		// The five actions match the five branches handled in NeedHelpActivity$HelpReceiver.
		filter.addAction(BroadcastActions.HELP_DELETE);
		filter.addAction(BroadcastActions.HELP_CARE);
		filter.addAction(BroadcastActions.HELP_COMMENT);
		filter.addAction(BroadcastActions.HELP_ADD);
		filter.addAction(BroadcastActions.HELP_STATE);
		registerReceiver(recevier, filter);

	}

	/**
	 * Linear scan that returns the first index whose id equals helpId, or -1. Each bean's id must
	 * be non-null, or equals throws.
	 */
	int findHelpIndex(String helpId) {

		int index = -1;
		for (int i = 0; i < helpList.size(); i++) {
			HelpBean help = helpList.get(i);
			if (help.id.equals(helpId)) {
				index = i;
				break;
			}
		}
		return index;
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Recycles the shared default avatar, so nothing may draw headBitmap after this point.
		if (null != headBitmap) {
			headBitmap.recycle();
			headBitmap = null;
		}
		// 注销广播
		unregisterReceiver(recevier);
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
			break;

		}

	}

	/**
	 * Back closes with the same slide-out animation as the back button and consumes the key. Any
	 * other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
