/*
 * Shows a remote image, whose URL comes from the "GAMERESULTURL" extra, in a zoomable PhotoView.
 * The return button finishes without setting a result. The back key sets RESULT_OK before
 * finishing.
 */
package com.talvator.sideproject.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.talvator.sideproject.R;
import com.talvator.sideproject.imagecache.RemoteImageLoader;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.photoview.PhotoView;

public class GamePicActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton returnButton;

    /* page workers */
    private RemoteImageLoader imageLoader;

    /* Page data */
    private String gameResultUrl;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gamepic_imgbtn_return:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PhotoView imageView;
        Intent intent;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_picactivity_layout);

        returnButton = (ImageButton) findViewById(R.id.gamepic_imgbtn_return);
        returnButton.setOnClickListener(this);

        imageLoader = new RemoteImageLoader(this.getApplicationContext());
        intent = this.getIntent();
        // With no intent, the URL stays null and no image is requested.
        if (intent != null) {
            gameResultUrl = intent.getStringExtra("GAMERESULTURL");
            imageView = (PhotoView) findViewById(R.id.frig_imageview);
            imageLoader.displayImage(imageView, gameResultUrl);
        }
    }

    /**
     * Only the back key reports RESULT_OK. Finishing through the return button leaves the default
     * RESULT_CANCELED.
     */
    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        switch (key) {
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                finish();
                return true;
        }
        return super.onKeyDown(key, event);
    }
}
