/*
 * Lets the user edit the current profile. onCreate fills the edit fields and photo from
 * AppHelper.getUserInfo and wires profileUpdater and photoSheet. A pick or capture returning with
 * request code 0 or 1 leaves a file at BitmapUtils.uploadPath. onActivityResult wraps that file in
 * a "headphoto" FileEntry in uploadItems and shows a preview. The update button checks the
 * nickname and sends the text fields plus uploadItems through profileUpdater, whose replies go to
 * messageHandler. Leaving by the back button or back key returns RESULT_OK only if profileChanged
 * is true, a package-visible flag this class reads but never sets.
 */
package com.talvator.sideproject.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.http.manager.request.SaveUserInfoRequest;
import com.talvator.sideproject.image.BitmapUtils;
import com.talvator.sideproject.image.PhotoPicker;
import com.talvator.sideproject.imagecache.RemoteImageLoader;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.model2.FileEntry;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.PicCameraDialog;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonSetting extends  BaseActivity implements View.OnClickListener{

	
	private ImageButton  backButton;
	private TextView titleText2;
	private View headerView;
	private EditText vocationEdit;
	private EditText hobbiesEdit;
	private EditText usernameEdit,
	introEdit;
	private CircleImageView userPicView;
	
	
	private ImageButton userPicButton,updateButton;

	/**头像上传相关 开始*/
	private Bitmap previewBitmap;
	PhotoPicker imagePicker;
	LoadingDialog loadingDialog;
	SaveUserInfoRequest profileUpdater;
	private PicCameraDialog photoSheet;
	/**头像上传相关 完*/
	private ArrayList uploadItems;
	boolean profileChanged = false;
	private RelativeLayout pictureLayout;
	private RemoteImageLoader imageLoader;
	
	
private UserInfo userInfo=null;
	
	
	/**
	 * Validation stops on the first failure with a toast and sends nothing. The nickname must be
	 * non-empty and at most 10 chars long, so an 11-character name is rejected. The intro,
	 * vocation and hobbies fields are sent even when empty, as empty strings.
	 */
	private void submitProfile()
	{

		String nickname = usernameEdit.getText().toString();
		if( StringUtils2.isEmpty(nickname)) { Toast.makeText(getApplicationContext(), "请输入昵称!", Toast.LENGTH_SHORT).show(); return; }
		// length() counts UTF-16 units, so each character outside the Basic Multilingual Plane,
		// such as many emoji, counts as two toward the limit.
		if( nickname.length() > 10 ) { Toast.makeText(getApplicationContext(), "么么哒,用户昵称在10个字以内哦!", Toast.LENGTH_SHORT).show(); return; }
		Map<String,String> fields = new HashMap<String,String>();
		
		fields.put("nickname", nickname);
			
		String intro = introEdit.getText().toString();
		String vocation = vocationEdit.getText().toString();
		String hobbies=hobbiesEdit.getText().toString();
		fields.put("intro",intro);
		fields.put("vocation",vocation);
		fields.put("hobbies",hobbies);
		
			
		// The dialog is shown here and is never dismissed anywhere in this class.
		loadingDialog.show();

		profileUpdater.saveUserInfo(fields, uploadItems);
	}
	
	@Override
	protected void onActivityResult( int  requestCode, int  resultCode, Intent  data  ) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled or failed result leaves uploadItems and the preview as they were.
		if( resultCode == Activity.RESULT_OK ) {
			switch( requestCode ) {
			case 0: { // 相冊選取
				imagePicker.handlePickedImage(data, this, getApplicationContext());
				File f = new File(BitmapUtils.uploadPath);
				// The list is replaced before the file check. If no file exists at uploadPath, an
				// earlier chosen photo is dropped and the update sends no picture.
				uploadItems = new ArrayList();
				if(f.exists()){
					FileEntry fe = new FileEntry();
					// The 150x150 sampled bitmap is only for the preview; the upload uses the full
					// file.
					previewBitmap = BitmapUtils.decodeSampledFile(BitmapUtils.uploadPath, 150, 150);
					fe.file = f;
					fe.url = BitmapUtils.uploadPath;
					fe.fileName = BitmapUtils.uploadFileName;
					fe.paramName = "headphoto";
					uploadItems.clear();
					uploadItems.add(fe);
					userPicView.setImageBitmap(previewBitmap);
				}
                }
				break;
			case 1:  { // 即興拍攝
				// The capture path also passes messageHandler into handleCapturedImage, then reads
				// uploadPath straight after that call returns.
				uploadItems = new ArrayList();
				imagePicker.handleCapturedImage(messageHandler, getApplicationContext());
				File f = new File(BitmapUtils.uploadPath);
				if(f.exists()){
					FileEntry fe = new FileEntry();
					previewBitmap = BitmapUtils.decodeSampledFile(BitmapUtils.uploadPath, 150, 150);
					fe.file = f;
					fe.url = BitmapUtils.uploadPath;
					fe.fileName = BitmapUtils.uploadFileName;
					fe.paramName = "headphoto";
					uploadItems.clear();
					uploadItems.add(fe);
					userPicView.setImageBitmap(previewBitmap);
				}
                    
                }
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Shares its exit steps with onKeyDown: RESULT_OK only when profileChanged is true, then
		// finish with the same slide-out animation.
		if(v.getId() ==R.id.personsetting_image_more){
			if( profileChanged ) setResult(Activity.RESULT_OK);
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
		}else if(v.getId() == R.id.personsetting_iamgebutton_userpic){
  			photoSheet.show();
		}else if(v.getId() == R.id.personsetting_imagebutton_update){
			submitProfile();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personsettin_layout);
		backButton = (ImageButton) findViewById(R.id.personsetting_image_more);
		backButton.setOnClickListener(this);
		// messageHandler is already set here, because field initializers run when the instance is
		// constructed, before onCreate.
		profileUpdater = new SaveUserInfoRequest(getApplicationContext(), messageHandler);
		userPicButton = (ImageButton) findViewById(R.id.personsetting_iamgebutton_userpic);
		userPicButton.setOnClickListener(this);
		updateButton =(ImageButton) findViewById(R.id.personsetting_imagebutton_update);
		updateButton.setOnClickListener(this);
		
		
		pictureLayout =(RelativeLayout) findViewById(R.id.personsetting_image_layout);
		imageLoader = new RemoteImageLoader(this);
		//编辑框
		usernameEdit = (EditText) findViewById(R.id.personsetting_edittext_username);
		introEdit = (EditText) findViewById(R.id.personsetting_edittext_qiaming);
		vocationEdit=(EditText) findViewById(R.id.personsetting_edittext_zhiye);
		hobbiesEdit=(EditText) findViewById(R.id.personsetting_edittext_aihao);
		
		
		userPicView = (CircleImageView) findViewById(R.id.personsetting_image_userpic);
		loadingDialog = new LoadingDialog(this);
		imagePicker = new PhotoPicker();
		
		photoSheet = new PicCameraDialog(this,getApplicationContext());
		photoSheet.setCallback(new PersonSettingDialogListener(this));
		
		UserInfo info = AppHelper.getUserInfo(getApplicationContext());
		// A null user info leaves every field blank and the photo view at its layout default.
		if( info != null ) {
			imageLoader.displayImage(userPicView, info.headPhoto, new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.all_icon_img2x));
			if( !StringUtils2.isEmpty(info.nickname) ) usernameEdit.setText( info.nickname );
			if( !StringUtils2.isEmpty(info.intro) ) introEdit.setText( info.intro );
			if( !StringUtils2.isEmpty(info.vocation) ) vocationEdit.setText( info.vocation );
			if( !StringUtils2.isEmpty(info.hobbies) ) hobbiesEdit.setText( info.hobbies );
		}
		// Makes sure submitProfile always passes a non-null list, even when no photo result has
		// arrived.
		if(uploadItems == null) uploadItems = new ArrayList();
	}
	
	 public Handler messageHandler = new PersonSettingHandler(this);
	@Override
	public boolean onKeyDown(int  keyCode, KeyEvent  event  ) {
		// The back key is always reported as handled after finishing. Every other key goes to the
		// superclass.
		boolean handled = true;
		switch( keyCode ) {
	
		case KeyEvent.KEYCODE_BACK:
			if( profileChanged ) setResult(Activity.RESULT_OK);
			finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
			break;
		default: handled = super.onKeyDown(keyCode, event); break;
		}
	  return handled;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the most recent preview bitmap. The field is nulled so the bitmap is never
		// recycled twice.
		if(previewBitmap != null) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
	}
}
