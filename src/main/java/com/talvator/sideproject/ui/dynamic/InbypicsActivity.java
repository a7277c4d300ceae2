/*
 * Shows a two-page picture picker held in one ViewFlipper. Child 0 is a list page with six
 * category tabs over a horizontal thumbnail strip, and child 1 is a full-size preview page.
 * Picking a tab swaps currentNames to that category's six names and attaches the thumbnail adapter
 * again. The strip's tag holds the chosen index as a string. Preview decodes the matching asset
 * JPEG and flips to child 1. Either select button returns the name and its mapped id with result
 * code 1051. switchPage performs every flip and ignores calls that come too soon after the last
 * one.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.CustomLinearLayout;
import com.talvator.sideproject.ui.newview.photoview.PhotoView;
import com.talvator.sideproject.util.common.DisplayUtils;
import com.talvator.sideproject.util.log.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片选择界面
 */
public class InbypicsActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "InbypicsActivity";
	/**
	 * Static handle that onCreate sets to the latest created instance; nothing in this class
	 * resets it.
	 */
	public static InbypicsActivity instance = null;

	// 返回按钮
	private ImageButton returnButton;
	// 水平滚动条
	private HorizontalScrollView thumbScroll;
	// 类型选择标签
	private RadioButton type1Radio, type2Radio, type3Radio, type4Radio,
			type5Radio, type6Radio;
	// 控制背景色
	private LinearLayout bgLayout;
	// ViewFlipper
	ViewFlipper flipper;
	// 左右翻页时间戳
	long lastSwitchTime;

	// 缩略图界面主视图
	private View listPage;
	// 大图界面视图
	private View bigPicPage;

	private LayoutInflater inflater;

	// 用于存放缩略图列表
	CustomLinearLayout thumbList;
	// 记录当前小图类型
	String[] currentNames;

	/**
	 * Pixel distance of one prev/next scroll, recomputed from 60 dp on every onResume.
	 */
	private int scrollStep;
	private View prevButton;
	private View nextButton;

	// 用于存储inbypics图片名
	private String[] natureNames = new String[] { "nature1", "nature2",
			"nature3", "nature4", "nature5", "nature6" };
	/**
	 * Each category array holds six names. A name is both an idMap key and the file stem under the
	 * inbypics/ assets, so a new name needs an entry in both places.
	 */
	private String[] cateNames = new String[] { "cate1", "cate2", "cate3",
			"cate4", "cate5", "cate6" };
	private String[] artsNames = new String[] { "arts1", "arts2", "arts3",
			"arts4", "arts5", "arts6" };
	private String[] animalNames = new String[] { "animal1", "animal2",
			"animal3", "animal4", "animal5", "animal6" };
	private String[] touristNames = new String[] { "tourist1", "tourist2",
			"tourist3", "tourist4", "tourist5", "tourist6" };
	private String[] cityNames = new String[] { "city1", "city2", "city3",
			"city4", "city5", "city6" };

	/**
	 * 需要返回的Intent
	 */
	private Intent resultIntent;

	// 图片名与id的对应表
	private Map idMap;

	// 根据文件名获取文件ID
	private int getDrawableId(String name) {
		// Looks the name up as a drawable in the fixed package; getIdentifier returns 0 when no
		// such resource exists.
		return getResources().getIdentifier(name, "drawable",
				"com.talvator.sideproject");
	}

	/**
	 * Flips to child with the given animations unless the last accepted call was 300 ms or less
	 * ago. E.g. after a call accepted at t=1000 ms, calls up to t=1300 ms return at once. The
	 * timestamp is taken even when child is already showing, so such a no-op call still starts a
	 * new 300 ms window.
	 */
	private void switchPage(int enterAnim, int exitAnim, int child) {
		// 防止翻面太快
		if (System.currentTimeMillis() - lastSwitchTime > 300) {
			lastSwitchTime = System.currentTimeMillis();
		} else {
			return;
		}
		// 根据传来的动画开始滑动
		if (flipper.getDisplayedChild() != child) {
			Animation enterAnimation = AnimationUtils.loadAnimation(
					getBaseContext(), enterAnim);
			Animation exitAnimation = AnimationUtils.loadAnimation(
					getBaseContext(), exitAnim);
			flipper.setInAnimation(enterAnimation);
			flipper.setOutAnimation(exitAnimation);
			flipper.setDisplayedChild(child);
			enterAnimation
					.setAnimationListener(new PageAnimationListener(this));
		}
	}

	// UI初始化
	private void initViews() {
		// 第一层视图flipper
		flipper = (ViewFlipper) findViewById(R.id.inbypics_viewflipper);
		// 第二层视图
		listPage = inflater.inflate(R.layout.inbypics, null);
		bigPicPage = inflater.inflate(R.layout.inbypics_bigpic, null);
		// 从第二层视图中获取第三层
		thumbScroll = (HorizontalScrollView) listPage
				.findViewById(R.id.inbypics_hsv);
		thumbList = (CustomLinearLayout) listPage
				.findViewById(R.id.inbypics_listpic);
		returnButton = (ImageButton) listPage
				.findViewById(R.id.imgb_return_inbypics);
		// Every clickable view routes to onClick on this activity, which dispatches by view id.
		returnButton.setOnClickListener(this);

		prevButton = listPage.findViewById(R.id.ll_item_pre);
		prevButton.setOnClickListener(this);
		nextButton = listPage.findViewById(R.id.ll_item_next);
		nextButton.setOnClickListener(this);

		type1Radio = (RadioButton) listPage.findViewById(R.id.inbypics_type1);
		type2Radio = (RadioButton) listPage.findViewById(R.id.inbypics_type2);
		type3Radio = (RadioButton) listPage.findViewById(R.id.inbypics_type3);
		type4Radio = (RadioButton) listPage.findViewById(R.id.inbypics_type4);
		type5Radio = (RadioButton) listPage.findViewById(R.id.inbypics_type5);
		type6Radio = (RadioButton) listPage.findViewById(R.id.inbypics_type6);

		// Tab 1 starts checked to match currentNames, which onCreate sets to natureNames right
		// after this method.
		type1Radio.setChecked(true);

		bgLayout = (LinearLayout) listPage.findViewById(R.id.ll_inbypics_sel_bg);

		// 添加按钮事件
		previewButton = listPage.findViewById(R.id.ll_previewbtn);
		selectedButtonLayout = listPage.findViewById(R.id.ll_selectedbtn);
		previewButton.setOnClickListener(this);
		selectedButtonLayout.setOnClickListener(this);

		bigPicView = (PhotoView) bigPicPage
				.findViewById(R.id.img_inbypic_bigpic);
		selectedButton = (Button) bigPicPage.findViewById(R.id.bigpic_selected);
		bigPicView.setOnClickListener(this);
		selectedButton.setOnClickListener(this);

		// 将第二层视图放入第一层中
		flipper.addView(listPage, 0);
		// Indices 0 and 1 are the child numbers that handleBack and every switchPage call rely on.
		flipper.addView(bigPicPage, 1);
	}

	/**
	 * Back from the list page closes the activity. Back from the big page flips to the list,
	 * subject to switchPage's 300 ms guard, so a quick repeated press may do nothing.
	 */
	private void handleBack() {
		// 查看当前显示的第几个View，listPage为0，大图界面为1
		if (flipper.getDisplayedChild() == 0) {
			// 当前为主界面，执行returnButton功能
			finish();
		} else if (flipper.getDisplayedChild() == 1) {
			// 当前为大图查看界面
			switchPage(R.anim.push_left_in, R.anim.push_right_out, 0);
		}
	}

	// "预览"按钮
	private View previewButton;
	// "选定"按钮
	private View selectedButtonLayout;
	// 大图ImageView
	private PhotoView bigPicView;
	// 大图选定后的"选定"按钮
	private Button selectedButton;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the superclass; no result from another activity is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgb_return_inbypics:
			// 点击返回按钮，结束当前Activity
			finish();
			break;
		case R.id.inbypics_type1:
			// Compared by reference to the shared array, so tapping the tab that is already active
			// does nothing and keeps the current selection.
			if (currentNames != natureNames) {
				bgLayout.setBackgroundResource(R.drawable.inbypics_sel_bg1);
				type1Radio.setChecked(true);
				type2Radio.setChecked(false);
				type3Radio.setChecked(false);
				type4Radio.setChecked(false);
				type5Radio.setChecked(false);
				type6Radio.setChecked(false);
				currentNames = natureNames;
				// Clearing the tag drops the index picked in the old category, so preview and
				// select ask for a new pick instead of using a stale position into the new names.
				thumbList.setTag(null);
				thumbList.setAdapter(picAdapter);
			}
			break;
		case R.id.inbypics_type2:
			// Same steps as the first tab, for the cate names and the second background.
			if (currentNames != cateNames) {
				bgLayout.setBackgroundResource(R.drawable.inbypics_sel_bg2);

				type1Radio.setChecked(false);
				type2Radio.setChecked(true);
				type3Radio.setChecked(false);
				type4Radio.setChecked(false);
				type5Radio.setChecked(false);
				type6Radio.setChecked(false);
				currentNames = cateNames;
				thumbList.setTag(null);
				thumbList.setAdapter(picAdapter);
			}
			break;
		case R.id.inbypics_type3:
			if (currentNames != artsNames) {
				bgLayout.setBackgroundResource(R.drawable.inbypics_sel_bg3);
				type3Radio.setChecked(true);
				type2Radio.setChecked(false);
				type1Radio.setChecked(false);
				type4Radio.setChecked(false);
				type5Radio.setChecked(false);
				type6Radio.setChecked(false);
				currentNames = artsNames;
				thumbList.setTag(null);
				thumbList.setAdapter(picAdapter);
			}
			break;
		case R.id.inbypics_type4:
			if (currentNames != animalNames) {
				bgLayout.setBackgroundResource(R.drawable.inbypics_sel_bg4);
				type4Radio.setChecked(true);
				type2Radio.setChecked(false);
				type3Radio.setChecked(false);
				type1Radio.setChecked(false);
				type5Radio.setChecked(false);
				type6Radio.setChecked(false);
				currentNames = animalNames;
				thumbList.setTag(null);
				thumbList.setAdapter(picAdapter);
			}
			break;
		case R.id.inbypics_type5:
			if (currentNames != touristNames) {
				bgLayout.setBackgroundResource(R.drawable.inbypics_sel_bg5);
				type5Radio.setChecked(true);
				type2Radio.setChecked(false);
				type3Radio.setChecked(false);
				type4Radio.setChecked(false);
				type1Radio.setChecked(false);
				type6Radio.setChecked(false);
				currentNames = touristNames;
				thumbList.setTag(null);
				thumbList.setAdapter(picAdapter);
			}
			break;
		case R.id.inbypics_type6:
			if (currentNames != cityNames) {
				bgLayout.setBackgroundResource(R.drawable.inbypics_sel_bg6);
				type6Radio.setChecked(true);
				type2Radio.setChecked(false);
				type3Radio.setChecked(false);
				type4Radio.setChecked(false);
				type5Radio.setChecked(false);
				type1Radio.setChecked(false);
				currentNames = cityNames;
				thumbList.setTag(null);
				thumbList.setAdapter(picAdapter);
			}
			break;
		case R.id.ll_item_next:
			// smoothScrollBy stops at the end of the strip, so repeated taps past the end do
			// nothing.
			thumbScroll.smoothScrollBy(scrollStep, 0);
			break;
		case R.id.ll_item_pre:
			// A negative step scrolls back toward the start.
			thumbScroll.smoothScrollBy(scrollStep * -1, 0);
			break;
		// 在小图界面，"预览"按钮
		case R.id.ll_previewbtn: {
			// The tag is read as a decimal index string; null or empty means nothing has been
			// chosen yet.
			String posStr1 = (String) thumbList.getTag();
			if (!TextUtils.isEmpty(posStr1)) {
				int pos = Integer.parseInt(posStr1);
				Bitmap bitmap = null;
				InputStream in = null;
				// E.g. tag "2" in the nature category opens inbypics/nature3.jpg from the assets.
				try {
					in = getAssets().open(
							"inbypics/" + currentNames[pos] + ".jpg");
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The stream is closed whether or not opening or decoding succeeded.
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// If opening or decoding fails, bitmap stays null and the big view is shown empty.
				bigPicView.setImageBitmap(bitmap);
				// The bitmap is set before the flip, so the big page slides in already showing the
				// picture.
				switchPage(R.anim.push_right_in, R.anim.push_left_out, 1);
			} else {
				// 当没有选择图片的时候，提示选择一张图片
				Toast.makeText(this, "请选择一张图片", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// 在小图界面，"选定"按钮
		case R.id.ll_selectedbtn: {
			String posStr2 = (String) thumbList.getTag();
			if (!TextUtils.isEmpty(posStr2)) {
				int pos = Integer.parseInt(posStr2);
				// E.g. tag "0" in the cate category gives the name "cate1" and idMap's value for
				// that key as id.
				String id = (String) idMap.get(currentNames[pos]);
				String name = currentNames[pos];
				Logger.d(TAG, id + name);
				// The launching intent is reused as the result, so any extras it already carried
				// go back to the caller too.
				resultIntent.putExtra("id", id);
				resultIntent.putExtra("name", name);
				// The caller receives result code 1051 together with the "id" and "name" extras.
				setResult(1051, resultIntent);
				finish();
			} else {
				// 当没有选择图片的时候，提示选择一张图片
				Toast.makeText(this, "请选择一张图片", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// 在大图界面
		case R.id.img_inbypic_bigpic:
			// 点击大图，回退到小图界面
			switchPage(R.anim.push_left_in, R.anim.push_right_out, 0);
			break;
		// 在大图界面，"选定"按钮
		case R.id.bigpic_selected: {
			String posStr3 = (String) thumbList.getTag();
			// Unlike the list-page select button, an empty tag here does nothing and shows no
			// toast.
			if (!TextUtils.isEmpty(posStr3)) {
				int pos = Integer.parseInt(posStr3);
				String id = (String) idMap.get(currentNames[pos]);
				resultIntent.putExtra("id", id);
				resultIntent.putExtra("name", currentNames[pos]);
				setResult(1051, resultIntent);
				finish();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must come first, because initViews finds the flipper in it.
		setContentView(R.layout.inbypics_view);
		instance = this;
		// 存放当前Intent
		resultIntent = this.getIntent();
		// initViews inflates both pages with this inflater, so it must be set before that call.
		inflater = this.getLayoutInflater();

		// 初始化idMap
		idMap = new HashMap();
		// The map has thirty-six keys, one for each name in the six category arrays. Each value is
		// the string sent back as the "id" extra.
		idMap.put("nature1", "8a238fe449cbead20149cc03922c001c");
		idMap.put("nature2", "8a238fe449cbead20149cc03934a001d");
		idMap.put("nature3", "8a238fe449cbead20149cc039474001e");
		idMap.put("nature4", "8a238fe449cbead20149cc0b74e30020");
		idMap.put("nature5", "8a238fe449cbead20149cc0b76100021");
		idMap.put("nature6", "8a238fe449cbead20149cc0b77500022");
		idMap.put("cate1", "8a238fe449cbead20149cc129a37002c");
		idMap.put("cate2", "8a238fe449cbead20149cc129bb8002d");
		idMap.put("cate3", "8a238fe449cbead20149cc129ccc002e");
		idMap.put("cate4", "8a238fe449cbead20149cc12e01f002f");
		idMap.put("cate5", "8a238fe449cbead20149cc12e15b0030");
		idMap.put("cate6", "8a238fe449cbead20149cc12e27e0031");
		idMap.put("arts1", "8a238fe449cbead20149cc0fdb400025");
		idMap.put("arts2", "8a238fe449cbead20149cc0fdc810026");
		idMap.put("arts3", "8a238fe449cbead20149cc0fddad0027");
		idMap.put("arts4", "8a238fe449cbead20149cc1036910028");
		idMap.put("arts5", "8a238fe449cbead20149cc1037ea0029");
		idMap.put("arts6", "8a238fe449cbead20149cc103956002a");
		idMap.put("animal1", "8a238fe449cbead20149cc19af77003e");
		idMap.put("animal2", "8a238fe449cbead20149cc19b09b003f");
		idMap.put("animal3", "8a238fe449cbead20149cc19b1c20040");
		idMap.put("animal4", "8a238fe449cbead20149cc19ec860041");
		idMap.put("animal5", "8a238fe449cbead20149cc19edb10042");
		idMap.put("animal6", "8a238fe449cbead20149cc19f08a0043");
		idMap.put("tourist1", "8a238fe449cbead20149cc14c5ae0032");
		idMap.put("tourist2", "8a238fe449cbead20149cc14c6f50033");
		idMap.put("tourist3", "8a238fe449cbead20149cc14c8140034");
		idMap.put("tourist4", "8a238fe449cbead20149cc1507890035");
		idMap.put("tourist5", "8a238fe449cbead20149cc1508c50036");
		idMap.put("tourist6", "8a238fe449cbead20149cc1509f50037");
		idMap.put("city1", "8a238fe449cbead20149cc1799ca0038");
		idMap.put("city2", "8a238fe449cbead20149cc179afa0039");
		idMap.put("city3", "8a238fe449cbead20149cc179c2b003a");
		idMap.put("city4", "8a238fe449cbead20149cc17d56e003b");
		idMap.put("city5", "8a238fe449cbead20149cc17d6a7003c");
		idMap.put("city6", "8a238fe449cbead20149cc17d7e6003d");

		// 初始化视图
		initViews();

		// 默认加载nature
		currentNames = natureNames;

		// currentNames is set before the adapter is created and attached.
		picAdapter = new ThumbAdapter(this);
		thumbList.setAdapter(picAdapter);

	}

	ThumbAdapter picAdapter;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 返回键
			handleBack();
			// Back is always consumed here, even when switchPage's guard ignores the flip.
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// scrollStep is computed here and not in onCreate, so it is refreshed every time the
		// activity resumes.
		super.onResume();
		// 缩略图每次翻动的距离
		scrollStep = DisplayUtils.dip2px(this, 60.0F);
	}

}
