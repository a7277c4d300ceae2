/*
 * Runs the share screen for a game result. Its Sina, WeChat and close buttons are given listener
 * objects in onCreate. showShareDialog opens a bottom sheet with the WeChat friend and Moments
 * choices, and showGameShareDialog builds a near full-screen preview of the result picture once
 * and reuses it. The two WeChat share methods call ShareSDK.initSDK, decode the picture at
 * BitmapUtils.gameResultPicPath and send it with share type 4.
 */
package com.talvator.sideproject.ui.game;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talvator.sideproject.R;
import com.talvator.sideproject.image.BitmapUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class GameResultShareDialog extends Activity implements OnClickListener {

    private static final int MSG_SHARE_COMPLETE = 4096;
    private static final int MSG_SHARE_ERROR = 4097;
    private static final int MSG_SHARE_CANCEL = 4098;

    private ImageButton weixinButton;
	private ImageView shareImage;
	private TextView shareContent;
    /**
     * This dialog is built on the first showGameShareDialog call, and later calls only refresh the
     * text and show it again.
     */
    Dialog gameShareDialog;
	private ImageButton rightButton;
	private ImageButton leftButton;
	private TextView closeButton;
	private ImageButton sinaButton;
	private View shareLayout;
	private ImageButton returnButton;
    private GameSession gameData;
    /**
     * This bitmap is decoded again on every showGameShareDialog call. Only the first call, which
     * builds the dialog, scales it and puts it in the image view.
     */
    Bitmap shareBitmap=null;
    String shareText="身旁疯狂ABC-游戏结果";
    /**
     * The ShareResultHandler is created here and bound to this activity.
     */
    Handler handler=new ShareResultHandler(this);
    /**
     * A new bottom dialog is built on each call, as wide as the screen in pixels, and it closes on
     * an outside touch. Each option listener receives the dialog along with the activity.
     */
    final void showShareDialog() {
        Dialog shareDialog = new Dialog(this,R.style.Share_Bottom_Dialog);
        LinearLayout layout = (LinearLayout) LayoutInflater
                .from(getApplicationContext()).inflate(R.layout.share_dialog, null);
        shareDialog.setContentView(layout);
        layout.findViewById(R.id.dialog_cancle).setOnClickListener(
                new DialogCancelClickListener(this,shareDialog));
        layout.findViewById(R.id.dialog_wechat_friend).setOnClickListener(
                new WechatFriendShareClickListener(this,shareDialog));
        layout.findViewById(R.id.dialog_wechat_circle).setOnClickListener(
                new WechatMomentsShareClickListener(this,shareDialog));
		
        LayoutParams params = shareDialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.getWindow().setAttributes(params);
        shareDialog.show();
    }
    /**
     * The image passed in is the session's questionImage, which is read from gameData set in
     * onCreate.
     */
    final void shareWechatFriend() {
        shareToWechat(gameData.questionImage);
    }
    final void shareWechatMoments() {
        shareToMoments(gameData.questionImage);
    }
	final void showGameShareDialog() {
		try {
			// If the file is missing, the stack trace is printed and shareBitmap keeps its
			// previous value, which is null before the first successful decode.
			FileInputStream in = new FileInputStream(BitmapUtils.gameResultPicPath);
			try {
				shareBitmap=BitmapFactory.decodeStream(in);
			} finally {
				BitmapUtils.closeQuietly(in);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(gameShareDialog==null)
		{
			gameShareDialog = new Dialog(this,R.style.Share_Bottom_Dialog);
			LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
			this.shareLayout = LinearLayout.inflate(getApplicationContext(),
	                R.layout.game_sina_share_layout, null);
			gameShareDialog.setContentView(shareLayout);
			
			// These two buttons get this activity as their listener here, but the later
			// setOnClickListener calls on the same ids replace it, because a view keeps only the
			// last listener set.
			this.returnButton = ((ImageButton) this.shareLayout.findViewById(R.id.gameshare_imagebutton_return));
			this.returnButton.setOnClickListener(this);
			this.rightButton = ((ImageButton) this.shareLayout.findViewById(R.id.gameshare_imagebutton_right));
			this.rightButton.setOnClickListener(this);
			this.shareImage=(ImageView) this.shareLayout.findViewById(R.id.gameshare_pic);
			shareBitmap=BitmapScaler.scale(shareBitmap);
			shareImage.setImageBitmap(shareBitmap);
			
			this.shareContent=(TextView) this.shareLayout.findViewById(R.id.gameshare_textcontent);
			
			this.shareLayout.findViewById(R.id.gameshare_imagebutton_return)
		        .setOnClickListener(new DismissClickListener(this));
			this.shareLayout.findViewById(R.id.gameshare_imagebutton_right)
		        .setOnClickListener(new WeiboShareClickListener(this));
	        
	        LayoutParams params = gameShareDialog.getWindow().getAttributes();

	        params.gravity = Gravity.BOTTOM;
	        params.width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	        // The height is the screen height minus the status bar height, taken from the top of
	        // the visible frame. For example, a 1920 px screen with a top of 75 gives 1845.
	        Rect frame = new Rect();
	        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
	        int statusBarHeight = frame.top;
	        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();  
        
	        params.height=dm.heightPixels-statusBarHeight;
	        gameShareDialog.setCanceledOnTouchOutside(true);
	        gameShareDialog.getWindow().setAttributes(params);
		}
		// The text is set on every call, including calls that reuse the dialog.
		shareContent.setText(shareText);
        gameShareDialog.show();
	}

    /**
     * initSDK runs before getPlatform. If the result file is missing, the image data is null when
     * share is called, and the result goes to WechatShareActionListener.
     */
    public void shareToMoments(Bitmap shareBitmap) {
        ShareSDK.initSDK(this);

          Platform platform = null;


          platform = ShareSDK.getPlatform(this, WechatMoments.NAME);

         Bitmap imageBitmap=null;
         try {
             FileInputStream in = new FileInputStream(BitmapUtils.gameResultPicPath);
             try {
                 imageBitmap= BitmapFactory.decodeStream(in);
             } finally {
                 BitmapUtils.closeQuietly(in);
             }
         } catch (FileNotFoundException e) {
             e.printStackTrace();
         }


        WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
        shareParams.setShareType(4);
        shareParams.setTitle("身旁");
        shareParams.setText("身旁疯狂ABC-游戏结果");
        shareParams.setImageData(imageBitmap);

        platform.setPlatformActionListener(new WechatShareActionListener(this));
        platform.share(shareParams);
    }
    /**
     * This follows the same steps as shareToMoments but shares to the Wechat friends platform and
     * reports to WechatShareCallbackListener.
     */
    public void shareToWechat(Bitmap shareBitmap) {
        ShareSDK.initSDK(this);

        Platform platform = null;


        platform = ShareSDK.getPlatform(this, Wechat.NAME);


        Bitmap imageBitmap=null;
        try {
            FileInputStream in = new FileInputStream(BitmapUtils.gameResultPicPath);
            try {
                imageBitmap= BitmapFactory.decodeStream(in);
            } finally {
                BitmapUtils.closeQuietly(in);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        Wechat.ShareParams shareParams = new Wechat.ShareParams();
        shareParams.setShareType(4);
        shareParams.setTitle("身旁");
        shareParams.setText("身旁疯狂ABC-游戏结果");
        shareParams.setImageData(imageBitmap);

        platform.setPlatformActionListener(new WechatShareCallbackListener(this));
        platform.share(shareParams);
    }
    @Override
    public void onClick(View v) {
    }
    /**
     * gameData must be set here, before any share listener calls shareWechatFriend or
     * shareWechatMoments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_share_layout);
        gameData = GameMainFragment.getManager(this);
        sinaButton = (ImageButton) findViewById(R.id.sinaButton);
        sinaButton.setOnClickListener(new WeiboLoginClickListener(this));
        weixinButton = (ImageButton) findViewById(R.id.weixinButton);
        weixinButton.setOnClickListener(new ShareOptionClickListener(this));
        closeButton = (TextView) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

}
