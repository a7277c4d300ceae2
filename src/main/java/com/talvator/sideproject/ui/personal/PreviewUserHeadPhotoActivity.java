/*
 * Full-screen preview of a user's avatar. The image URL comes from the PHOTO_URL intent extra and
 * is handed to RemoteImageLoader, and Back closes the screen with a slide-out animation.
 */
package com.talvator.sideproject.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

/**
 * 预览头像
 */
public class PreviewUserHeadPhotoActivity extends BaseActivity {
	
	/**
	 * photo_url 要预览的头像url
	 */
	public static final String PHOTO_URL = "photo_url";
	private ImageView photoView;
	private String photoUrl;
	private RemoteImageLoader imageLoader;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// finish runs on the Back key down, and the event is still passed on to the default
		// dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			this.finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
		}		
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		imageLoader = new RemoteImageLoader(getApplicationContext());
		setContentView(R.layout.preview_user_headphoto_activity_layout);
		photoView = (ImageView)findViewById(R.id.use_photo_view);
		Intent intent = getIntent();
		if(intent != null){
			photoUrl = intent.getStringExtra(PHOTO_URL);
		}
		// Called even without an intent or extra, in which case photoUrl is null.
		imageLoader.displayImage(photoView, photoUrl);
	}
}
