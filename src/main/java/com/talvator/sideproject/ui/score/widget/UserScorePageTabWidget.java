/*
 * Builds the three-tab list area of the points page inside a FrameLayout. The constructor inflates
 * a layout holding a TabHost, creates one ScoreListAdapter per tab, and adds tabs whose content
 * factories inflate a ListView bound to that adapter. UserScoreActivity pushes data in through
 * dispatchData, which picks the adapter by request code. Data can therefore arrive before a tab's
 * list view exists, and it shows once the tab is opened. The order of tabTitles matches the
 * adapters: task, detail, exchange.
 */
package com.talvator.sideproject.ui.score.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.RequestCode;
import com.talvator.sideproject.http.manager.RequestManager;
import com.talvator.sideproject.ui.score.TabChangeListener;
import com.talvator.sideproject.ui.score.UserScoreActivity;
import com.talvator.sideproject.ui.score.adapter.ScoreListAdapter;
import com.talvator.sideproject.util.log.Logger;

import java.util.List;

public class UserScorePageTabWidget extends FrameLayout {

	/**
	 * Entries 0, 1 and 2 serve in initTabs both as indicator text and as tab tags.
	 */
	public static String[]  tabTitles = new String[] {"积分任务", "积分明细",
		"积分兑换" };
	private TabHost tabHost;
	ScoreListAdapter taskAdapter ;
	ScoreListAdapter detailAdapter;
	ScoreListAdapter exchangeAdapter;
	TextView titleView;
	TabChangeListener changeListener;
	Activity activity;
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
		}
	};
	
	private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabTag) {
			
			
		}
	};
	
	/**
	 * Casts the context to UserScoreActivity, so inflating this view in any other context throws
	 * ClassCastException; all tabs are then built at once.
	 */
	public UserScorePageTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (UserScoreActivity) context;
		initTabs(context);
	}
	
	/*
	 * 创建普通的tab
	 */
	private View createTabIndicator(String title,boolean isShowBorder) {
		// 设置标题也就是下面所显示的字样

		LayoutInflater inflater = LayoutInflater.from(activity);
		View indicatorView = inflater.inflate(R.layout.user_score_label_item,null);
		TextView labelView = (TextView) indicatorView.findViewById(R.id.tab_label);
		
		// Margins are in pixels. The first two tabs get a 1-pixel right margin on their label, and
		// the last tab gets none.
		if (isShowBorder){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
			params.setMargins(0, 0, 1, 0);
		}
		labelView.setText(title);
		return indicatorView;
	}
	
	
	private ListView createItemsList(View view,ScoreListAdapter scoreListAdapter){
		ListView itemsList = (ListView) view.findViewById(R.id.items_list);
		itemsList.setAdapter(scoreListAdapter);
		return itemsList;
	}
	
	/**
	 * Order matters here. tabHost.setup() must come before any addTab, and the adapters must exist
	 * before any content factory runs. setCurrentTab(0) at the end opens the task tab.
	 */
	private void initTabs(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View homePage = inflater.inflate(
				R.layout.user_score_label_tab, null);
		addView(homePage);
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		taskAdapter = new ScoreListAdapter(context);
		detailAdapter = new ScoreListAdapter(context);
		exchangeAdapter = new ScoreListAdapter(context);
		
		tabHost.setOnTabChangedListener(tabChangeListener );
		/*
		 * addTab(View indicator, String tag, TabContentFactory view)：
		 * 第一个参数--标签view
		 * 第二个参数--标签标题
		 * 第三个参数--点击该标签时创建对应显示view的工厂
		 */
		addTab(createTabIndicator(tabTitles[0], true), tabTitles[0],
				new TabHost.TabContentFactory() {

					@Override
					public View createTabContent(String tag) {
						// TabHost calls this factory when the tab's content is first needed. The
						// list is inflated with the activity's inflater and bound to the tab's
						// adapter, which already holds any data dispatched earlier.
						ListView itemsList = createItemsList(activity.getLayoutInflater().inflate(
								R.layout.user_score_items_list_view, null),taskAdapter);
						return itemsList;
					}
				});

		addTab(createTabIndicator(tabTitles[1], true), tabTitles[1],
				new TabHost.TabContentFactory() {

					@Override
					public View createTabContent(String tag) {
						ListView itemsList = createItemsList(activity.getLayoutInflater().inflate(
								R.layout.user_score_items_list_view, null),detailAdapter);
						return itemsList;
					}
				});

		addTab(createTabIndicator(tabTitles[2],false), tabTitles[2],
				new TabHost.TabContentFactory() {

					@Override
					public View createTabContent(String tag) {
						ListView itemsList = createItemsList(activity.getLayoutInflater().inflate(
								R.layout.user_score_items_list_view, null),exchangeAdapter);			
						return itemsList;
					}
				});

		setCurrentTab(0);
	}
	
	public void setCurrentTab(int position){
		tabHost.setCurrentTab(position);
	}
	
	
	public void dispatchData(int requestCode,int returnCode){
		// The list is fetched once from RequestManager by result code and passed unchanged to the
		// adapter matching requestCode; an unknown code updates no tab.
		List<?> dataList = RequestManager.getResultList(returnCode);
		if (RequestCode.SCORE_TASK_REQUEST_CODE.ordinal() == requestCode){
			taskAdapter.setData(dataList);
			Logger.d("shuju","1");
		}else if (RequestCode.SCORE_DETAIL_REQUEST_CODE.ordinal() == requestCode){
			detailAdapter.setData(dataList);
			Logger.d("shuju","2");
		}else if (RequestCode.SCORE_EXCHANGE_REQUEST_CODE.ordinal() == requestCode){
			exchangeAdapter.setData(dataList);
			Logger.d("shuju","3");
		}
	}
	
	public void addTab(View indicator, String tag, TabHost.TabContentFactory contentFactory) {
		// Any exception while building or adding a tab is swallowed, so that tab is left out and
		// the caller is not told.
		try {
		
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(indicator);
			if (contentFactory != null) {
				tabSpec = tabSpec.setContent(contentFactory);
			}
			tabHost.addTab(tabSpec);
		} catch (Exception e) {
			// 添加失败时忽略
		}
	}
	
	/**
	 * The listener is only stored; nothing in this class calls it.
	 */
	public void setChangeListener(TabChangeListener changeListener){
		this.changeListener = changeListener;
	}
	
	public void setTabWidth(int width){
		// Writes the pixel width straight into the TabWidget's existing layout params.
		tabHost.getTabWidget().getLayoutParams().width = width;
	}
}
