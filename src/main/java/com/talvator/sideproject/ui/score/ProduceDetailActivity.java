/*
 * Shows a product passed as a serialized ProduceItem: its name, needed value and info, up to three
 * image pages in a ViewPager with matching indicator dots, and the current user's score and
 * avatar. onCreate binds views through initViews, attaches the pager adapter and page-change
 * listener, swaps in a different scroller, then builds pages with showImages. currentPage is
 * shared by showImages, previousPage and nextPage. The latter two move it by one and scroll the
 * pager with animation. The arrow buttons on every page get listener objects holding this
 * activity.
 */
package com.talvator.sideproject.ui.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppSession;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.ui.score.adapter.ProduceImagePagerAdapter;
import com.talvator.sideproject.ui.score.bean.ProduceItem;
import com.talvator.sideproject.ui.score.util.CollectionUtils;
import com.talvator.sideproject.util.image.ImageLoader;
import com.talvator.sideproject.util.text.StringUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页面
 * 
 */
public class ProduceDetailActivity extends BaseActivity {

	/**
	 * Same string as the extra EditDeliveryAddressActivity reads for the product id.
	 */
	public static final String PRODUCE_ID_KEY = "produce_id";

	/**
	 * Key of the serialized ProduceItem read in onCreate.
	 */
	public static final String PRODUCE_DATA_KEY = "procude_data";

	private ViewPager imagePager;

	ProduceItem produce;

	private ProduceImagePagerAdapter pagerAdapter;

	private TextView nameView;

	private TextView neededValueView;

	private TextView infoView;

	private CircleImageView userHeadView;

	private TextView userScoreView;

	private ImageView moreScoreButton;

	private ImageView backButton;

	private TextView titleView;
	
	private ImageLoader imageLoader;

	/**
	 * Filled with exactly three dots by initViews. Each dot stays as the layout sets it until
	 * showImages makes the one at each image index visible.
	 */
	private List<TextView> dotViews = new ArrayList<TextView>();

	private ViewPager.OnPageChangeListener pageChangeListener = new ProducePageChangeListener(
			this);

	private View.OnClickListener backListener = new ProduceBackListener(this);

	Handler handler = new ProduceHandler(this);
	
	/**
	 * Ignores pages outside the dot list. Otherwise it selects the page's dot only if that dot is
	 * visible and clears every other dot. For example, page 1 with three dots clears dots 0 and 2.
	 */
	private  void  selectDot(int page){
		
		if(page>=0&&page<dotViews.size()){
			
			int count = dotViews.size();
			View dotView;
			for(int i=0;i<count;i++){
				dotView = dotViews.get(i);
				if(i==page){
					
					if(dotView.getVisibility()==View.VISIBLE){
						
						dotView.setSelected(true);
					}
					
				}else{
					dotView.setSelected(false);
				}
			}
			
		}
	}
	
	/**
	 * At page 0 it shows a toast, and the decrement to -1 is clamped back to 0, so the pager stays
	 * put. Otherwise it moves one page left.
	 */
	final void previousPage(){
		
		if(currentPage==0){
			Toast.makeText(getApplicationContext(), "没有更多图片了", Toast.LENGTH_SHORT).show();
		}
		currentPage--;
		
		currentPage = (currentPage>=0) ?currentPage:0;
		
		imagePager.setCurrentItem(currentPage, true);
	}
	
	/**
	 * With three pages and currentPage 2, it shows the toast, increments to 3 and clamps back to
	 * 2, so the pager stays on the last page.
	 */
	final void nextPage(){
		
		if(currentPage==pagerAdapter.getCount()-1){
			Toast.makeText(getApplicationContext(), "没有更多图片了", Toast.LENGTH_SHORT).show();

		}
		currentPage++;
		
		currentPage = (currentPage >(pagerAdapter.getCount()-1))?(pagerAdapter.getCount()-1):currentPage;
		
		imagePager.setCurrentItem(currentPage, true);
	}
	
	/**
	 * A null or empty list leaves the pager and dots untouched. Otherwise each URL gets its own
	 * inflated page with both arrow listeners. The pages are handed to the adapter, and
	 * currentPage is reset to 0 with its dot selected.
	 */
	private void showImages(List<String> images) {
		if (!CollectionUtils.isEmpty(images)) {
			int size = images.size();
			List<View> pageViewList = new ArrayList<View>();
			View productImageView;
			String image;
			for (int index = 0; index < size; index++) {
				image = images.get(index);
				productImageView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.goods_img_page_item_layout, null);
				((ImageView) productImageView.findViewById(R.id.left_btn))
						.setOnClickListener(leftArrowListener);
				((ImageView) productImageView.findViewById(R.id.right_btn))
						.setOnClickListener(rightArrowListener);
				ImageView prodImage = (ImageView) productImageView
						.findViewById(R.id.produce_img);
				imageLoader.display(prodImage, image);
				pageViewList.add(productImageView);
				// Guards against more images than the three dots, so no index past the dot list is
				// read.
				if(index<dotViews.size()){
					
					dotViews.get(index).setVisibility(View.VISIBLE);
				}
			}
			Log.e("devlog", "pageViewList.size:" + pageViewList.size());
			pagerAdapter.setPages(pageViewList);
			currentPage = 0;
			imagePager.setCurrentItem(currentPage);
			
			selectDot(currentPage);
		}
	}

	/**
	 * Must run before anything that uses imagePager or dotViews. The order in which the three dots
	 * are added defines which page index each dot stands for.
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(backListener);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText("商品详情");
		imagePager = (ViewPager) findViewById(R.id.goods_img_viewPager);
		nameView = (TextView) findViewById(R.id.goods_name);
		neededValueView = (TextView) findViewById(R.id.produce_needVal_value);
		infoView = (TextView) findViewById(R.id.produce_info_value);
		View userBottomView = findViewById(R.id.page_bottom);
		userHeadView = (CircleImageView) userBottomView
				.findViewById(R.id.user_head_photo);
		userScoreView = (TextView) userBottomView.findViewById(R.id.user_score);
		moreScoreButton = (ImageView) userBottomView
				.findViewById(R.id.get_more_score_btn);
		moreScoreButton.setImageResource(R.drawable.exchange_at_once_btn);
		moreScoreButton.setOnClickListener(new MoreScoreListener(this));
		TextView dotView = (TextView) findViewById(R.id.circle_dot01);
		dotViews.add(dotView);
		dotView = (TextView) findViewById(R.id.circle_dot02);
		dotViews.add(dotView);
		dotView = (TextView) findViewById(R.id.circle_dot03);
		dotViews.add(dotView);
	}

	private View.OnClickListener leftArrowListener = new LeftArrowListener(this);

	private View.OnClickListener rightArrowListener = new RightArrowListener(this);

	/**
	 * Replaces ViewPager's private mScroller field through reflection. Any failure is printed and
	 * the pager keeps its own scroller. It needs imagePager to be bound already.
	 */
	private void replaceScroller() {
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			SlowScroller slowScroller = new SlowScroller(this,
					ProduceDetailActivity.this,
					new AccelerateDecelerateInterpolator());
			scrollerField.set(imagePager, slowScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	int currentPage = 0;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
				backButton.performClick();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail_layout);
        imageLoader = new ImageLoader(getApplicationContext());

		Intent intent = getIntent();
		if (null != intent) {
			produce = (ProduceItem) intent
					.getSerializableExtra(PRODUCE_DATA_KEY);
		}
		initViews();
		pagerAdapter = new ProduceImagePagerAdapter(getApplicationContext());
		imagePager.setAdapter(pagerAdapter);
		imagePager.setOnPageChangeListener(pageChangeListener);
		// Runs after initViews and setAdapter, so imagePager is bound when the field is replaced.
		replaceScroller();
		
		if(null!=produce){
			nameView.setText(produce.name);
			neededValueView.setText(produce.neededValue);
			infoView.setText(produce.info);
			// Empty image fields are skipped, so pages follow the non-empty fields in order. For
			// example, if only image1 and image3 are set, there are two pages and dots 0 and 1 are
			// shown.
			List<String> images = new ArrayList<String>();
			if(!TextUtils.isEmpty(produce.image1)){
				images.add(produce.image1);
			}
			
			if(!TextUtils.isEmpty(produce.image2)){
				images.add(produce.image2);
			}
			if(!TextUtils.isEmpty(produce.image3)){
				images.add(produce.image3);
			}
			showImages(images);
		}
		
		// Shows the session user's score followed by the unit label.
		userScoreView.setText(new StringBuffer().append(String
				.valueOf(AppSession.currentUser.score))
				.append(" 积分"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Context context = getApplicationContext();
		// The avatar is reloaded on every resume. The placeholder is used while loading, and also
		// when there is no user or no avatar URL.
		if(AppSession.getUser(context)!=null&&!StringUtils2.isEmpty(AppSession.getUser(context).avatarUrl)){

			imageLoader.display(userHeadView, AppSession.getUser(context).avatarUrl,new CacheWorker.Builder(0, 0)
			.setLoadingImage(R.drawable.all_icon_img2x));

		}else{
			userHeadView.setImageResource(R.drawable.all_icon_img2x);

		}

	}

}
