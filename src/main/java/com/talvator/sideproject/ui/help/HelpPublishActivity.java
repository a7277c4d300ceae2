/*
 * Screen for composing a help post from text, one to three pictures and a location, sent through
 * PublishHelpTask. Pictures come from a gallery pick (request 0) or a camera capture (request 1).
 * Each result is read from BitmapUtils.uploadPath, wrapped in a BitmapHolder and appended to
 * selectedImages, which PicGridAdapter shows. The location starts from AppHelper.location and may
 * be replaced by HelpMapActivity through the static location and point fields. submit checks the
 * text, the pictures and a device fix, then shows the loading dialog and passes the form fields
 * and files to the task, which was built with this screen's PublishHandler.
 */
package com.talvator.sideproject.ui.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model2.BitmapHolder;
import com.talvator.sideproject.model2.FileEntry;
import com.talvator.sideproject.database.HelpInfoDao;
import com.talvator.sideproject.http.manager.help.PublishHelpTask;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.PicCameraDialog;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.image.BitmapUtils;
import com.talvator.sideproject.image.PhotoPicker;
import com.talvator.sideproject.util.text.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 发布页面
 * 
 */
public class HelpPublishActivity extends BaseActivity implements View.OnClickListener {

	PhotoPicker imageHelper; // 选择图片辅助类

	PublishHelpTask publishRequest; // 发布任务

	private ImageButton returnButton;

	private ImageView picButton;

	private LinearLayout gridLayout;
	private GridView gridView;

	private TextView locationText;
	private PicCameraDialog picSelector;
	/**
	 * Place text shared as static state with HelpMapActivity; initViews overwrites it only when a
	 * device fix exists, so otherwise a value from an earlier visit stays.
	 */
	public static String location = "";
	/** The point picked with the address in HelpMapActivity; null means the device fix. */
	public static LatLonPoint point;

	TextView countText;
	EditText contentEdit;
	PicGridAdapter imageAdapter;
	/**
	 * BitmapHolder entries in the order they were picked; in submit that order decides each file's
	 * form field name.
	 */
	ArrayList selectedImages = new ArrayList();

	private ImageButton submitButton;

	LoadingDialog loadingDialog;

	public Handler handler = new PublishHandler(this);

	HelpInfoDao localStore; // 本地存储

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.helppublishactivity_layout);

		this.initViews();

	}

	private void initViews() {

		// The task is given handler, which is ready here because field initialisers run before
		// onCreate.
		publishRequest = new PublishHelpTask(getApplicationContext(), handler);

		loadingDialog = new LoadingDialog(this);

		imageHelper = new PhotoPicker();

		localStore = new HelpInfoDao(getApplicationContext());

		picSelector = new PicCameraDialog(this, this.getApplicationContext());
		picSelector.setCallback(new ImageSourceDialogCallback(this));

		returnButton = ((ImageButton) this
				.findViewById(R.id.helppublishactivity_imagebutton_return));
		returnButton.setOnClickListener(this);

		submitButton = ((ImageButton) this
				.findViewById(R.id.helppublishactivity_imagebutton_refresh));
		submitButton.setOnClickListener(this);

		picButton = ((ImageView) this
				.findViewById(R.id.helppublishactivity_image_picresource));
		picButton.setOnClickListener(this);

		locationText = ((TextView) this
				.findViewById(R.id.helppublishactivity_textview_location));
		locationText.setOnClickListener(this);

		contentEdit = (EditText) this
				.findViewById(R.id.helppublishactivity_edit_);
		countText = (TextView) this
				.findViewById(R.id.helppublishactivity_textviewnumber_);

		contentEdit.addTextChangedListener(new WordCountWatcher(this));

		gridView = (GridView) this
				.findViewById(R.id.helppublishactivity_gridview);
		gridLayout = (LinearLayout) this
				.findViewById(R.id.helppublishactivity_gridview_layout);

		// Must run after gridLayout is looked up, since it changes that view's layout params.
		this.adjustGridWidth();

		imageAdapter = new PicGridAdapter(this);

		gridView.setAdapter(imageAdapter);

		// A device fix resets both static fields. location becomes city plus district, and point
		// is cleared so that submit uses the fix's coordinates rather than a point left over from
		// an earlier visit.
		if (AppHelper.location != null) {
			location = AppHelper.location.getCity()
					+ AppHelper.location.getDistrict();
			point = null;

			if (!TextUtils.isEmpty(location)) {

				// When city and district are both null, the concatenation yields the text
				// "nullnull", which is not shown.
				if (!"nullnull".equals(location)) {
					locationText.setText(location);
				}

			}

		}

	}

	private void adjustGridWidth() {

		FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) gridLayout
				.getLayoutParams();
		// Three cells of 83 dp each, with 0.5 added per cell before truncation; e.g. at density 2
		// this gives 3 × 166.5 = 499.5, stored as 499 pixels.
		layoutParams.width = (int) (3 * (83 * AppConfig.screenDensity + 0.5));

		gridLayout.setLayoutParams(layoutParams);

	}

	private void submit() {

		String content = this.contentEdit.getText().toString();

		// Checks run in order: text, then at least one picture, then a device fix. The first
		// failure shows a toast and nothing is sent.
		if (StringUtils2.isEmpty(content)) {

			Toast.makeText(getApplicationContext(), "输入文字不能为空",
					Toast.LENGTH_SHORT).show();

		} else {

			if (selectedImages == null || selectedImages.size() <= 0) {
				Toast.makeText(getApplicationContext(), "请至少选择一张图片",
						Toast.LENGTH_SHORT).show();

			} else {
				Map params = new HashMap();
				if (AppHelper.location != null) {
					// Coordinates come from the map point when one was picked and from the device
					// fix otherwise; a fix is required in both cases.
					params.put("h.px", point != null ? point.getLatitude() : AppHelper.location.getLatitude());
					params.put("h.py", point != null ? point.getLongitude() : AppHelper.location.getLongitude());

					params.put("h.location", location);

					params.put("h.content", content);
					params.put("h.rewardPoint", "0");
			
					ArrayList images = new ArrayList();
					
					// Each file's paramName is set to the form field name "h.pic1" to "h.pic3" by
					// list position. Reordering selectedImages changes which field carries which
					// image.
					for (int i = 0; i < selectedImages.size(); i++) {
						((BitmapHolder) selectedImages.get(i)).fileEntry.paramName= "h.pic"+(i+1);
						images.add(((BitmapHolder) selectedImages.get(i)).fileEntry);
					}

					loadingDialog.show();

					publishRequest.publish(params, images);
				} else {
					Toast.makeText(getApplicationContext(), "正在定位，请稍后",
							Toast.LENGTH_SHORT).show();
				}

			}

		}

	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case 0: {

				// After handlePickedImage, the picture is looked for at BitmapUtils.uploadPath,
				// and only an existing file there produces an entry.
				imageHelper.handlePickedImage(data, this,
						this.getApplicationContext());
				File uploadImageFile = new File(BitmapUtils.uploadPath);
				if (uploadImageFile.exists()) {
					BitmapHolder bitmapHolder = new BitmapHolder();
					// The decoded bitmap feeds the grid thumbnail, while fileEntry carries the
					// file, path and name used for upload.
					bitmapHolder.bitmap = BitmapUtils.decodeSampledFile(BitmapUtils.uploadPath, 150, 150);
					bitmapHolder.fileEntry = new FileEntry();
					
					bitmapHolder.fileEntry.file  = uploadImageFile;
					bitmapHolder.fileEntry.url = BitmapUtils.uploadPath;
					bitmapHolder.fileEntry.fileName = BitmapUtils.uploadFileName;
					
					selectedImages.add(bitmapHolder);
					imageAdapter.notifyDataSetChanged();
				}

			}
				break;
			case 1: {

				// A camera result is handled the same way, except that handleCapturedImage
				// receives the handler instead of the intent data.
				imageHelper.handleCapturedImage(handler,
						this.getApplicationContext());
				File uploadImageFile = new File(BitmapUtils.uploadPath);
				if (uploadImageFile.exists()) {
					BitmapHolder bitmapHolder = new BitmapHolder();
					bitmapHolder.bitmap = BitmapUtils.decodeSampledFile(BitmapUtils.uploadPath, 150, 150);
					bitmapHolder.fileEntry = new FileEntry();
					
					bitmapHolder.fileEntry.file  = uploadImageFile;
					bitmapHolder.fileEntry.url = BitmapUtils.uploadPath;
					bitmapHolder.fileEntry.fileName = BitmapUtils.uploadFileName;
					
					selectedImages.add(bitmapHolder);
					imageAdapter.notifyDataSetChanged();
				}

			}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.helppublishactivity_imagebutton_return) { // 返回
			// The return button and the back key both finish with the same slide-out transition.
			this.finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);

		} else if (view.getId() == R.id.helppublishactivity_imagebutton_refresh) {

			this.submit();

		} else if (view.getId() == R.id.helppublishactivity_image_picresource) {

			// A fourth picture is refused, which keeps the count within the fields h.pic1 to
			// h.pic3; e.g. with 3 selected, a toast is shown instead of the picker.
			if (selectedImages.size() >= 3) {
				Toast.makeText(getApplicationContext(), "一次最多发送3张图片",
						Toast.LENGTH_SHORT).show();
			} else {
				picSelector.show();
			}

		} else if (view.getId() == R.id.helppublishactivity_textview_location) {
			// The map is centred on the device fix, so it opens only once there is one.
			if (AppHelper.location == null) {
				Toast.makeText(getApplicationContext(), "正在定位，请稍后",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(HelpPublishActivity.this,
					HelpMapActivity.class);
			// The location screen's result is not read in onActivityResult. The new location
			// arrives through the static location and point fields; onResume displays the location.
			startActivityForResult(intent, 10);
			overridePendingTransition(R.anim.push_up_in, R.anim.anim_bull);

		}

	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		// The bitmap held by each non-null entry is released when the screen is destroyed.
		if(selectedImages!=null && selectedImages.size() > 0){
			
			for(int i=0;i < selectedImages.size();i++){
				
				BitmapHolder image = (BitmapHolder) selectedImages.get(i);
				
				if(image != null){
					
					image.release();
					
				}
				
			}
			
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Also runs on first start right after initViews; an empty or "nullnull" value leaves the
		// text that is already shown.
		if (!TextUtils.isEmpty(location)) {
			if(!"nullnull".equals(location)){
				locationText.setText(location);
			}
		}

	}

}
