/*
 * Shows a paged list of nearby help posts and keeps it up to date. onCreate registers HelpReceiver
 * for the help broadcasts and builds the list task, local database, loading dialog and care API
 * around the shared handler. onCreateView inflates the list, adapter and buttons. refresh,
 * loadNextPage and refreshIfEmpty set pageNumber and call loadHelpList, which builds request
 * parameters from the current or stored location and hands them to HelpListTask. refreshing and
 * listView.isRefreshing mark a load in progress.
 */
package com.talvator.sideproject.ui.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.database.HelpInfoDao;
import com.talvator.sideproject.http.manager.help.HelpCareApi;
import com.talvator.sideproject.http.manager.help.HelpListTask;
import com.talvator.sideproject.model.NearbyUser;
import com.talvator.sideproject.ui.main.MainActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.refrash.ReNewListView;
import com.talvator.sideproject.ui.newview.refrash.ScrollListener;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HelpMainFragment extends Fragment implements
		View.OnClickListener {

	Activity activity;
	Context context;

	private View rootView;
	ReNewListView listView;
	TextView emptyText;
	private ImageButton moreButton, publishButton;
	
	HelpListAdapter adapter;
	HelpListTask listRequester;
	HelpInfoDao helpDatabase;
	LoadingDialog loadingDialog;
	
	ArrayList helpList = new ArrayList();
	private int pageNumber = 1;
	private int pageSize = 20;
	private HelpMainFragment$HelpReceiver receiver;
	boolean refreshing = false;
	
	RemoteImageLoader imageLoader;
	public Bitmap defaultBitmap;
	
	HelpCareApi careRequester;
	/**
	 * A retained instance survives configuration changes, so onCreate, and with it the receiver
	 * registration, runs once per instance, while onCreateView runs again for each new view.
	 */
	public HelpMainFragment() {
		this.setRetainInstance(true);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The receiver is registered on the application context; onDestroy must unregister it on
		// that same context.
		context = getActivity().getApplicationContext();
		registerHelpReceiver();
		
		// handler is a field initializer, run at construction, so it is already non-null when
		// these requesters receive it.
		listRequester = new HelpListTask(context, handler, 109);
		helpDatabase = new HelpInfoDao(context);
		loadingDialog = new LoadingDialog(activity);
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_200);
		
		careRequester = new HelpCareApi(context, handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		activity = getActivity();
		// Rebuilt here because a retained fragment outlives its activity, and the dialog must
		// belong to the current one.
		loadingDialog = new LoadingDialog(activity);
		rootView = LinearLayout.inflate(getActivity(),
				R.layout.helpmainfragmnet_layout, null);
		
		listView = (ReNewListView) rootView.findViewById(R.id.helpmainfragmnet_listview);
		emptyText = (TextView) rootView.findViewById(R.id.helpmainfragmnet_textview_no);
		moreButton = (ImageButton) rootView.findViewById(R.id.helpmainfragment_image_more);
		moreButton.setOnClickListener(this);
		
		adapter = new HelpListAdapter(this);
		listView.setAdapter(adapter);
		listView.setScrollListener(refreshCallback);
		imageLoader = new RemoteImageLoader(getActivity());
		imageLoader.preloadAll = false;
		listView.setRefreshListener(new RefreshForwarder(this));
		publishButton = (ImageButton) rootView.findViewById(R.id.helpmainfragment_image_fabu);
		publishButton.setOnClickListener(this);
		listView.setOnItemClickListener(new HelpItemClickListener(this));
		return rootView;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/**
	 * Undoes registerHelpReceiver from onCreate, then frees the default image and nulls the field
	 * so the recycled bitmap can't be reached through it.
	 */
	@Override
	public void onDestroy() {
		context.unregisterReceiver(receiver);
		if(defaultBitmap != null) {
			defaultBitmap.recycle();
			defaultBitmap = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Loads only when MainActivity.currentPage is 3, and then only if the list is still empty.
		if(MainActivity.currentPage == 3) {
			refreshIfEmpty();
		}
	}
	/**
	 * 刷新：从第一页重新加载列表
	 */
	public void refresh() {
		listView.isRefreshing = true;
		refreshing = true;
		pageNumber = 1;
		loadHelpList(false);
		
	}
	/**
	 * The page is advanced before the request. For example, after two pages of 20, pageNumber
	 * becomes 3 and the request carries the createDate of item 40 as its cursor.
	 */
	public void loadNextPage() {
		pageNumber ++;
		loadHelpList(false);
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.helpmainfragment_image_more) {
			((MainActivity) getActivity()).getSlidingMenu().toggle();
		} else if(v.getId() == R.id.helpmainfragment_image_fabu) {
			openActivity(HelpPublishActivity.class);
		}
	}

	ScrollListener refreshCallback = new HelpRefreshCallback(this);
	
	
	private void openActivity(Class activityClass) {
		Intent intent = new Intent(activity, activityClass);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
	}
	private void loadHelpList(boolean isFirst) {
		Map map = new HashMap();
		// A live fix in AppHelper.location comes first, then the px/py saved in the "side"
		// preferences; if neither exists, no request is sent.
		if(AppHelper.location != null) {
			map.put("px", AppHelper.location.getLatitude());
			map.put("py", AppHelper.location.getLongitude());
		} else {
			SharedPreferences preferences = context.getSharedPreferences("side", Context.MODE_PRIVATE);
			float px =preferences.getFloat("px", 0);
			float py =preferences.getFloat("py", 0);
			// Stored values count unless both are 0, the default for never saved.
			if(px != 0 || py != 0) {
				map.put("px", preferences.getFloat("px", 0));
				map.put("py", preferences.getFloat("py", 0));
			} else {
				// The location helper is started only if it isn't already running, so repeated
				// refreshes don't start it twice.
				if(AppHelper.activityHelper != null && !AppHelper.activityHelper.started) {
					AppHelper.activityHelper.start();
				}
              Toast.makeText(context, "正在定位请稍后", Toast.LENGTH_SHORT).show();
				// No request is sent on this path, so the pull-to-refresh state is ended here.
				listView.stopRefresh();
				refreshing = false;
				return;
			}
		}
		map.put("pageCount", pageSize);
		// Page 1 sends no cursor. Later pages send the createDate of the adapter's last item as
		// pageCurMaxTime, or nothing if the adapter is empty.
		if(pageNumber > 1) {
			if(adapter != null) {
				if(adapter.items != null && adapter.items.size() > 0) {
					map.put("pageCurMaxTime", ((NearbyUser)adapter.items.get(adapter.items.size() - 1)).createDate);
				}
			}
		}
		if(isFirst) {
			// The dialog appears only for the first load from refreshIfEmpty.
			loadingDialog.show();
		}
		listRequester.loadList(map, "http://c.service.example//serv/forHelp!forHelpList.action", AppHelper.getUserInfo(context).loginCode);
	}
	public Handler handler = new HelpMainHandler(this);
	

	private void registerHelpReceiver() {
		receiver = new HelpMainFragment$HelpReceiver(this);
		// These five actions match the five branches of HelpReceiver.onReceive.
		IntentFilter filter = new IntentFilter();;
		filter.addAction(AppConfig.helpDelete);
		filter.addAction(AppConfig.helpZan);
		filter.addAction(AppConfig.helpComment);
		filter.addAction(AppConfig.helpAdd);
		filter.addAction(AppConfig.helpAccept);
		context.registerReceiver(receiver, filter);
	}
	
	public int firstVisiblePosition = -1, lastVisiblePosition = -1;

	/**
	 * 供 HelpReceiver 按 ID 查找位置
	 */
	static int lookupPosition(HelpMainFragment fragment, String id) {
		return fragment.findPositionById(id);
	}

	/**
	 * 
	 * @param id
	 * @return 当前ID在list里找到相应位置
	 */
	int findPositionById(String id) {
		for(int i = 0; i < adapter.items.size(); i++) {
			NearbyUser item = (NearbyUser) adapter.items.get(i);
			if(item.id.equals(id)) {
				return i;
			}
			
		}
		return -1;
	}
	
	public void refreshIfEmpty() {
		// A null or empty helpList triggers a page-1 load with the loading dialog.
		if(helpList == null || helpList.size() <= 0) {
			listView.isRefreshing = true;
			refreshing = true;
			pageNumber = 1;
			loadHelpList(true);
		}
	}
}
