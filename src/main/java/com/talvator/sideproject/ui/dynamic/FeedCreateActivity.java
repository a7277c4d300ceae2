/*
 * Screen for publishing a new feed post with text, one to three pictures and the current location.
 * initViews builds the data stores, the PublishFeedTask uploader, the picture picker with its
 * chooser dialog, and the views. Pictures picked elsewhere come back through onActivityResult to
 * PhotoPicker, which was built with pickCallback. The send button runs submitFeed, which checks
 * the input and hands text, coordinates and pictures to the uploader; the uploader was built with
 * handler, a CreateHandler.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.database.FeedDao;
import com.talvator.sideproject.database.FeedNearDao;
import com.talvator.sideproject.http.manager.feed.PublishFeedTask;
import com.talvator.sideproject.model2.BitmapHolder;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.PicCameraDialog;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.image.PhotoCallback;
import com.talvator.sideproject.image.PhotoPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建新鲜事
 * 
 */
public class FeedCreateActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton  returnButton, refreshButton;
	/**选择图片**/
	private ImageView picImage;
	/**输入内容**/
	EditText contentEdit;
	/**输入数字**/
	TextView numberText;
	/**布局容器**/
	private LinearLayout gridLayout;
	/**显示图片**/
	GridView picGrid;
	
	/**图片框的宽度**/
	private int columnWidth = 0;
	/**边框**/
	private int itemPadding = 0;
	/**图片大小**/
	private int itemSize = 0;
	
	/**图片适配器**/
	PicGridAdapter picAdapter;
	/**选择图片**/
	PhotoPicker picPicker;
	/**选择图片对话栏**/
	private PicCameraDialog picChooser;
	/**图片数组**/
	ArrayList<BitmapHolder> selectedPics = new ArrayList<BitmapHolder>();
	
	/**加载动画**/
	LoadingDialog loadingDialog;
	/**发表Feed**/
	PublishFeedTask uploader;
	/**数据库**/
	FeedDao feedCache;
	/**数据库**/
	FeedNearDao nearFeedCache;
	
	/**
	 * 1)创建等待的动画
	 * 2)发表feed的请求
	 * 3)数据库
	 */
	private void initViews() {
		feedCache = new FeedDao(getApplicationContext());
		nearFeedCache = new FeedNearDao(getApplicationContext());
		
		// Width left after one 90dp cell. On a 1080px screen at density 3: 90*3+0.5=270.5, and
		// 1080-270.5=809.5, cast to 809.
		columnWidth = (int) (AppConfig.screenWidth - (90 * AppConfig.screenDensity + 0.5)) ;
		// One 90dp cell in pixels, rounded by adding 0.5 before the cast: 270 at density 3.
		itemSize = (int) (90 * AppConfig.screenDensity + 0.5);
		
		// handler and pickCallback are field initializers, so they already exist when onCreate
		// reaches this method.
		uploader = new PublishFeedTask(getApplicationContext(), handler);
		loadingDialog = new LoadingDialog(this);
		
		picPicker = new PhotoPicker(pickCallback);
		
		picChooser = new PicCameraDialog(FeedCreateActivity.this, getApplicationContext());
		picChooser.setCallback(new FeedCreateDialogListener(this));
		
		returnButton = (ImageButton) findViewById(R.id.feedcreateactivity_imagebutton_return);
		returnButton.setOnClickListener(this);
		refreshButton = (ImageButton) findViewById(R.id.feedcreateactivity_imagebutton_refresh);
		refreshButton.setOnClickListener(this);
		
		picImage = (ImageView) findViewById(R.id.feedcreateactivity_image_picresource);
		picImage.setOnClickListener(this);
		
		contentEdit = (EditText) findViewById(R.id.feedcreateactivity_edit_);
		numberText = (TextView) findViewById(R.id.feedcreateactivity_textviewnumber_);
		contentEdit.addTextChangedListener(new FeedCreateTextWatcher(this));

		picGrid = (GridView) findViewById(R.id.feedcreateactivity_gridview);
		gridLayout = (LinearLayout) findViewById(R.id.feedcreateactivity_gridview_layout);
		adjustGridWidth();
		picAdapter = new PicGridAdapter(FeedCreateActivity.this);
		picGrid.setAdapter(picAdapter);
	}


	// 动态设置图片gridlayout的宽度
	private void adjustGridWidth() {
		// The cast assumes gridLayout sits in a FrameLayout; any other parent type makes it throw
		// ClassCastException.
		FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) gridLayout.getLayoutParams();
		// Three 83dp columns, with each column rounded before multiplying. At density 3:
		// 83*3+0.5=249.5, and times 3 gives 748.5, cast to 748px. That is room for three columns,
		// matching the three-picture limit in onClick.
		params.width = (int) (3 * (AppConfig.screenDensity * 83 + 0.5));
		gridLayout.setLayoutParams(params);
	}
	
	/**
	 * 1)检查内容是否为空
	 * 2)检查参数 & 图片 & 位置
	 */
	private void submitFeed() {
		String content = contentEdit.getText().toString();
		// The checks run in order (text, pictures, location); the first one that fails shows a
		// toast and stops without sending.
		if (StringUtils2.isEmpty(content)) {
			Toast.makeText(getApplicationContext(), "输入文字不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (selectedPics == null || selectedPics.size() <= 0) {
			Toast.makeText(getApplicationContext(), "请至少选择一张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		Map paramsMap = new HashMap();
		// Without a location fix nothing is sent and the user is asked to wait. px carries
		// latitude and py longitude.
		if(AppHelper.location!=null){
			paramsMap.put("f.px", AppHelper.location.getLatitude());
			paramsMap.put("f.py", AppHelper.location.getLongitude());
			paramsMap.put("f.location", AppHelper.location.getCity() + AppHelper.location.getDistrict());
			paramsMap.put("f.content", content);
			ArrayList picList = new ArrayList();
			
			for (int index = 0; index < selectedPics.size(); index++) {
				// Names each picture part by position starting at 1, so three pictures go out as
				// f.pic1, f.pic2 and f.pic3. The name is written onto each holder's own fileEntry.
				selectedPics.get(index).fileEntry.paramName = "f.pic" + (index + 1);
				picList.add(selectedPics.get(index).fileEntry);
			}
	
			loadingDialog.show();
			uploader.publishFeed(paramsMap, picList);
		}else{
			Toast.makeText(getApplicationContext(), "正在定位，请稍后", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	public Handler handler = new CreateHandler(this);

	private PhotoCallback pickCallback = new ImageLoadCallback(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are dropped; only RESULT_OK results reach the picker, together
		// with their requestCode.
		if (resultCode == RESULT_OK) {
			picPicker.dealWithPhoto(data, requestCode, FeedCreateActivity.this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.feedcreateactivity_imagebutton_return) {
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
		} else if (v.getId() == R.id.feedcreateactivity_imagebutton_refresh) {
			submitFeed();
		} else if (v.getId() == R.id.feedcreateactivity_image_picresource) {
			// Caps the selection at three: with three already chosen, the chooser is not opened.
			if(selectedPics.size()>=3){
				Toast.makeText(getApplicationContext(), "一次最多发送3张图片", Toast.LENGTH_SHORT).show();
			}else{
				picChooser.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedcreateactivity_layout);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back does the same as the return button, closing animation included, and consumes
			// the key.
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
