/*
 * Shows the points shop. onCreate sends one product-list request through RequestManager, then
 * builds the title bar, a bottom bar with the user's score and a button to earn more, the goods
 * list and a recommended-product entry. The request's handler hides the progress view and passes a
 * non-empty result list to GoodsAdapter. Tapping a row reads the ProduceItem stored as that row
 * view's tag and opens ProduceDetailActivity with it. onResume reloads the user's head photo each
 * time the screen returns, and falls back to a default drawable when there is no user or no photo
 * URL.
 */
package com.talvator.sideproject.ui.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.RequestCode;
import com.talvator.sideproject.http.manager.RequestManager;
import com.talvator.sideproject.http.manager.request.ProduceRequest;
import com.talvator.sideproject.session.AppSession;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.ui.score.adapter.GoodsAdapter;
import com.talvator.sideproject.ui.score.bean.ProduceItem;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.util.image.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoresShopActivity extends BaseActivity {

	RequestManager requestManager;
	ProduceRequest produceRequest;
	private TextView titleView;
	private ImageView backButton;
    private Context appContext;
    
    View progressContainer;
	ListView goodsList;
	
	
	GoodsAdapter goodsAdapter;
	/**
	 * Page 1 with up to 150 items is requested; nothing in this class advances pageIndex, so only
	 * that first page is fetched.
	 */
	private int pageIndex = 1;
	private int pageCount = 150;
	
	
	/**
	 * Row clicks rely on each row view's tag holding its ProduceItem, because openProduceDetail
	 * casts the tag directly.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			openProduceDetail(view);
		}
	};
	
	private void openProduceDetail(View view) {
		ProduceItem produceItem = (ProduceItem) view.getTag();
		Intent intent = new Intent(getApplicationContext(),ProduceDetailActivity.class);
		// Because this putExtra overload compiles, ProduceItem must be Serializable or Parcelable.
		intent.putExtra(ProduceDetailActivity.PRODUCE_DATA_KEY, produceItem);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in,R.anim.anim_bull); 
	}
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Tags the request with the SCORE_PRODUCES ordinal so the handler can recognise its reply; the
	 * new request is also kept in produceRequest.
	 */
	public ProduceRequest createProduceRequest() {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("pageNumber", pageIndex);
		parameters.put("pageCount", pageCount);
		produceRequest = new ProduceRequest(getApplicationContext(),requestHandler,parameters);
		produceRequest.requestCode =RequestCode.SCORE_PRODUCES_REQUEST_CODE.ordinal(); 
		return produceRequest;
	}

	/**
	 * Bound at field initialisation to the main thread's looper, so its messages are handled only
	 * after onCreate returns, when progressContainer and goodsAdapter already exist. A what of 1
	 * carries the request code in arg1 and a result code in arg2; other what values are ignored.
	 */
	Handler requestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The spinner is hidden for every what-1 message, even when the status check below
				// fails.
				progressContainer.setVisibility(View.GONE);
				int requestCode = msg.arg1;
				int code = msg.arg2;
				if (RequestManager.checkResultStatus(code)) {
					if (RequestCode.SCORE_PRODUCES_REQUEST_CODE.ordinal() == requestCode) {
						List<?> records  =   RequestManager.getResultList(code);
						// A null or empty result leaves the adapter's current data in place.
						if (records != null && records .size()> 0){
							goodsAdapter.setData(records);
						}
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

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key press first goes through the back button's listener, which calls finish.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((KeyEvent.KEYCODE_BACK == event.getKeyCode())) {
				backButton.performClick();
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestManager = new RequestManager();
		requestManager.execute(createProduceRequest());
		setContentView(R.layout.score_shop_activity);
		appContext = this.getApplicationContext();
		
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText("积分商城");
		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(backClickListener);
		progressContainer = findViewById(R.id.progrssbar_container);
		View bottomBar = findViewById(R.id.page_bottom);
		userHeadPhoto = (CircleImageView) bottomBar.findViewById(R.id.user_head_photo);
		userScoreView = (TextView) bottomBar.findViewById(R.id.user_score);
		getMoreScoreButton =  (ImageView) bottomBar.findViewById(R.id.get_more_score_btn);
		
		getMoreScoreButton.setImageResource(R.drawable.get_more_btn);
		getMoreScoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScoresShopActivity.this,GetMoreScorePageActivity.class);
				startActivity(intent);
			}
		});
		
		goodsList = (ListView) findViewById(R.id.goods_list);
		goodsAdapter = new GoodsAdapter(getApplicationContext());
		goodsList.setAdapter(goodsAdapter);
		goodsList.setDivider(null);
		goodsList.setOnItemClickListener(itemClickListener);
		// The score is set once here from AppSession.scoreInfo; unlike the head photo, it is not
		// refreshed in onResume.
		userScoreView.setText(new StringBuffer().append(AppSession.scoreInfo.totalScore).append(" 积分"));
		imageLoader = new ImageLoader(appContext);
		recommendView = findViewById(R.id.recommond_produce);
		recommendView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(appContext,ProduceDetailActivity.class);
				// This path passes only an isRecommendPro flag of 1, with no PRODUCE_DATA_KEY
				// item.
				intent.putExtra("isRecommendPro", 1);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.anim_bull); 
			}
		});
		
		// The recommended view reuses the goods row layout. Its cut line is inset by 11 pixels on
		// each side, and only when it already has LinearLayout params.
		View lineView = recommendView.findViewById(R.id.goods_item_cut_line);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineView.getLayoutParams();
		if (params != null){
			params.leftMargin = 11;
			params.rightMargin = 11;
			lineView.setLayoutParams(params);
		}
	}
	
	View recommendView;
	
	private CircleImageView userHeadPhoto;
	private TextView userScoreView;
	private ImageView getMoreScoreButton;
	
	ImageLoader imageLoader;
	@Override
	protected void onResume() {
		super.onResume();
		if (AppSession.getUser(appContext) != null
				&& !StringUtils2.isEmpty(AppSession
						.getUser(appContext).headPhotoUrl)) {
			imageLoader.loadImage(userHeadPhoto, AppSession.getUser(appContext).headPhotoUrl, new CacheWorker.Builder(0, 0)
			.setLoadingImage(R.drawable.all_icon_img2x));
		} else {
			userHeadPhoto.setImageResource(R.drawable.all_icon_img2x);
		}
	}
}
