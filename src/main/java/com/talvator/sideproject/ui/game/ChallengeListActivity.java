/*
 * Shows a pull-to-refresh list of challenge entries under two tab buttons. onCreate first asks
 * ChallengeListLoader for the first page. It then builds an adapter over the loader's displayList
 * and hands the loader that adapter and the list view. A pull gesture goes to PullRefreshListener
 * and tab taps go to their own click listeners.
 */
package com.talvator.sideproject.ui.game;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshListView;
import com.talvator.sideproject.ui.newview.refrash.RefreshMode;

public class ChallengeListActivity extends BaseActivity {
 /**
  * Collapses the header by setting its height to 0 rather than changing visibility, so it takes no
  * space. showHeader restores WRAP_CONTENT. The cast requires the header to sit in a LinearLayout.
  */
 public void hideHeader()
 {
	    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)headerView.getLayoutParams();
	    layoutParams.height = 0;
	    headerView.setLayoutParams(layoutParams);
 }
 public void showHeader()
 {
	    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)headerView.getLayoutParams();
	    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
	    headerView.setLayoutParams(layoutParams);
 }
 CustomImageButton followButton;
 CustomImageButton nearbyButton;
 
GameSession gameManager;
ChallengeListLoader listLoader;
 PullToRefreshListView listView;
 private View headerView; 
int buttonTextSize;
View.OnClickListener clickListener = new ChallengeItemClickListener(this);

@Override
public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.challenge_list); 
		gameManager = GameMainFragment.getManager(this);
		listView = (PullToRefreshListView) findViewById(R.id.challengeListView);
		//获取ListView视图
		// 获取第一次加载的数据
		listLoader = new ChallengeListLoader(this);
		// The first page is requested before the adapter exists. The loader receives the adapter
		// and list view only afterwards, through setAdapter and setListView.
		listLoader.loadPage();
		
		buttonTextSize = GameSession.dpToPx(getApplicationContext(),  15);
		
		followButton = (CustomImageButton)findViewById(R.id.customButton1);
	 	nearbyButton = (CustomImageButton)findViewById(R.id.customButton2);
	 	//CustomImageButton按钮上对应的文本内容
	    followButton.setText("关注的人");
	 	nearbyButton.setText("附近的人");
	 	
	 	followButton.setTextColor(Color.WHITE);
	 	nearbyButton.setTextColor(Color.BLACK);

	 	// dpToPx turns 15dp into pixels. CustomImageButton stores this number as a raw paint size,
	 	// so the text scales with screen density.
	 	int textFontSize = GameSession.dpToPx(getApplicationContext(), 15);
	 	followButton.setTextSize(textFontSize);
	 	nearbyButton.setTextSize(textFontSize);
	 	
	 	//响应按钮点击
	 	followButton.setOnClickListener(new ChallengeTabClickListener(this));
	 	nearbyButton.setOnClickListener(new TabClickListener(this));
	 
	 	// The key array and the id array pair by position: "customButton_tiaozhan" goes to
	 	// R.id.customButton_tiaozhan, "headIcon" to R.id.headIcon and "name" to R.id.name. The
	 	// view binder set below takes part in how the values are shown.
	 	ChallengeListAdapter adapter = new ChallengeListAdapter(this, this,
	 			listLoader.displayList, R.layout.challenge_list_item, 
	 			new String[] {"customButton_tiaozhan", "headIcon", "name"}, 
	 			new int[] {R.id.customButton_tiaozhan, R.id.headIcon,
	 					R.id.name}			
	 			);
		
		listView.setAdapter(adapter);
		 
		listLoader.setAdapter(adapter);
		listLoader.setListView(listView);
		
		adapter.setViewBinder(new ChallengeViewBinder(this));

		// With PULL_FROM_END, only the bottom pull gesture starts a refresh, even though labels
		// are set on both loading layouts.
		listView.setMode(RefreshMode.PULL_FROM_END); 
		
		listView.getLoadingLayout(false, true).setPullLabel("上拉加载最新");
		listView.getLoadingLayout(true, false).setPullLabel("下拉加载更多");
		listView.setOnRefreshListener(new PullRefreshListener(this));
	}

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
}
