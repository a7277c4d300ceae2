/*
 * Builds the header view of a feed detail screen from feeddetaillayout1, fills it from a FeedItem
 * and routes its clicks. The constructor runs initViews, which creates the views, loader and
 * request objects that bindFeed and the click paths need. Deleting goes through two dialogs, from
 * showDeleteDialog to DeleteDialogCallback, showThemeDeleteDialog and ThemeDeleteCallback, before
 * deleteRequest is sent. Reporting goes from showReportDialog to ReportDialogCallback and
 * showInformMenu, and a menu item then calls reportFeed. Both requests report back through
 * FeedHeaderHandler, which reads this object's loadingDialog, request objects and feed.
 */
package com.talvator.sideproject.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.manager.feed.DeleteFeedManager;
import com.talvator.sideproject.http.manager.feed.ReportFeedTask;
import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.ui.newview.CircleDeleteDialog;
import com.talvator.sideproject.ui.newview.CopyContentDialog;
import com.talvator.sideproject.ui.newview.FeedCheckDialog;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.imagecache.RemoteImageLoader;
import com.talvator.sideproject.time.TimeFormatter;

import java.util.HashMap;
import java.util.Map;

public class FeedDetailHeader implements View.OnClickListener {
	 
    private CircleImageView userPic;
    public ImageButton returnButton;
    public ImageButton refreshButton;
    public TextView usernameText;
    public TextView timeText;
    public TextView distanceText;
    public TextView contentText;
    public TextView likeCountText;
    public TextView commentCountText;
    public RelativeLayout zanLayout;
    public RelativeLayout commentLayout;
    public RelativeLayout shareLayout;
    private FeedCheckDialog reportDialog;
    LoadingDialog loadingDialog;
    private CircleDeleteDialog themeDeleteDialog;
    private PopupWindow informPopup;
    private CopyContentDialog copyMenuDialog;
    /**
     * This field initializer runs before the constructor body, so the handler already exists when
     * initViews passes it to DeleteFeedManager and ReportFeedTask.
     */
    public Handler handler = new FeedHeaderHandler(this);
    public String feedId;
    public RemoteImageLoader imageLoader;
    Activity activity;
    public View rootView;
    DeleteFeedManager deleteRequest;
    ReportFeedTask reportRequest;
    private FeedCheckDialog deleteDialog;
    /**
     * Stays null until bindFeed gets a non-null item; the dialog callbacks and onClick check it
     * before they use it.
     */
    FeedItem feed;
    /**
     * Sent to the comment list under the extra key "resouceFlg", spelled as written.
     */
    private int resourceFlag = 0;
    
    
    public FeedDetailHeader(Activity activity) {
    	this.activity = activity;
    	initViews();
    }
    
  
    
    /**
     * Opens FeedCommentListActivity on a page index picked in onClick: 0 for the like area, 1 for
     * comments and 2 for share. The feed id and resourceFlag go along as extras.
     */
    private void openCommentList(int pages) {
    	Intent intent = new Intent(activity, FeedCommentListActivity.class);
        intent.putExtra("feedid", feedId);
        intent.putExtra("pages", pages);
        intent.putExtra("resouceFlg", resourceFlag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.anim_bull);
    }
    
    private void openActivity(Class activityClass) {
    	Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
    }
    /**
     * Sends a report of type "0" with the chosen reason text. It shows loadingDialog first, and
     * FeedHeaderHandler dismisses it when the result comes back. feed.id is read without a null
     * check; this is reached only from the inform menu, which ReportDialogCallback opens after
     * checking feed.
     */
    private void reportFeed(String content) {
		 Map<String,String> params = new HashMap<String,String>();
	     params.put("feedId", feed.id);
	     params.put("reportContent", content);
	     params.put("reportType", "0");
	     loadingDialog.show();
	     reportRequest.reportFeed(params);
	 }
    
    /**
     * The dialog and its callback are created on first use and reused afterwards.
     */
    final void showCopyMenu(){
    	if(copyMenuDialog==null){
    		copyMenuDialog = new CopyContentDialog(activity, activity);
    		copyMenuDialog.setCallback(new CopyTextCallback(this));
    	}
    	copyMenuDialog.show();
    }
    
    /**
     * Created once with the buttons "举报" and "取消"; its confirm click leads to showInformMenu
     * through ReportDialogCallback.
     */
    private void showReportDialog() {
        if(reportDialog == null) {
        	reportDialog = new FeedCheckDialog(activity, activity);
        	reportDialog.setButtonTexts("举报", "取消");
        	reportDialog.setCallback(new ReportDialogCallback(this));
        }
        reportDialog.show();
    }
    
    /**
     * Created once with the buttons "删除" and "取消"; confirming opens the theme-delete dialog rather
     * than deleting at once.
     */
    private void showDeleteDialog() {
        if(deleteDialog == null) {
        	deleteDialog = new FeedCheckDialog(activity, activity);
        	deleteDialog.setButtonTexts("删除", "取消");
        	deleteDialog.setCallback(new DeleteDialogCallback(this));
        }
        deleteDialog.show();
    }
    final void showThemeDeleteDialog() {
        if(themeDeleteDialog == null) {
        	themeDeleteDialog = new CircleDeleteDialog(activity, activity);
        	themeDeleteDialog.setCallback(new ThemeDeleteCallback(this));
        }
        themeDeleteDialog.show();
    }
    /**
     * Inflates a new reason menu on each call and replaces informPopup. This header is the click
     * listener for all five rows, so the choices come back through onClick.
     */
    final void showInformMenu() {
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View inflaterView=layoutInflater.inflate (R.layout.informmenudetail_feed, null,true);
		LinearLayout item1Layout=(LinearLayout)inflaterView.findViewById(R.id.ll_item1_informormenu);
		LinearLayout item2Layout=(LinearLayout)inflaterView.findViewById(R.id.ll_item2_informormenu);
		LinearLayout item3Layout=(LinearLayout)inflaterView.findViewById(R.id.ll_item3_informormenu);
		LinearLayout item4Layout=(LinearLayout)inflaterView.findViewById(R.id.ll_item4_informormenu);
		LinearLayout item5Layout=(LinearLayout)inflaterView.findViewById(R.id.ll_cancle_informmenu);
		item1Layout.setOnClickListener(this);
		item2Layout.setOnClickListener(this);
		item3Layout.setOnClickListener(this);
		item4Layout.setOnClickListener(this);
		item5Layout.setOnClickListener(this);
		informPopup=new PopupWindow(inflaterView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		// Gives the popup a background alongside setOutsideTouchable, which older PopupWindow
		// versions need before a touch outside dismisses it.
		informPopup.setBackgroundDrawable(new BitmapDrawable());
		informPopup.setAnimationStyle(R.style.my_popwindow_bottom);
		informPopup.setOutsideTouchable(true);
		// Anchored to the feeddetaillayout1 view inside rootView and shown at the bottom, so
		// rootView must be attached to a window first.
		informPopup.showAtLocation((View) this.rootView.findViewById(R.id.feeddetaillayout1), (Gravity.BOTTOM), 0, 0);
		informPopup.update();
	}
    
    /**
     * informPopup is cleared even when it was not showing, so the next showInformMenu always
     * inflates a fresh menu.
     */
    private void dismissInformMenu() {
    	if(informPopup != null && informPopup.isShowing())
    		informPopup.dismiss();
    	informPopup = null;
    }
    
    /**
     * The loading dialog and request objects are created before the layout is inflated; all of
     * them must exist before any click can reach reportFeed or ThemeDeleteCallback.
     */
    public void initViews() {
    	 loadingDialog = new LoadingDialog(activity);
    	 deleteRequest = new DeleteFeedManager(activity, handler);
    	 reportRequest = new ReportFeedTask(activity, handler);
    	 
    	 
    	rootView = LinearLayout.inflate(activity, R.layout.feeddetaillayout1, null);
  	  
    	imageLoader = new RemoteImageLoader(activity.getApplicationContext());
        
        zanLayout = (RelativeLayout) rootView.findViewById(R.id.feeddetaillayout1_layout_zan);
        zanLayout.setOnClickListener(this);
        
        commentLayout = (RelativeLayout) rootView.findViewById(R.id.feeddetaillayout1_layout_comment);
        commentLayout.setOnClickListener(this);
        
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.feeddetaillayout1_layout_share);
        shareLayout.setOnClickListener(this);
        
        returnButton = (ImageButton) rootView.findViewById(R.id.feeddetaillayout1_imagebutton_return);
        returnButton.setOnClickListener(this);
        refreshButton = (ImageButton) rootView.findViewById(R.id.feeddetaillayout1_imagebutton_refresh);
        refreshButton.setOnClickListener(this);
        
        userPic = (CircleImageView) rootView.findViewById(R.id.feeddetaillayout1_image_userpic);
        userPic.setOnClickListener(this);
        usernameText = (TextView) rootView.findViewById(R.id.feeddetaillayout1_text_username);
        timeText = (TextView) rootView.findViewById(R.id.feeddetaillayout1_listview_text_time);
        distanceText = (TextView) rootView.findViewById(R.id.feeddetaillayout1_listview_text_distance);
        contentText = (TextView) rootView.findViewById(R.id.feeddetaillayout1_listview_text_content);
        contentText.setOnLongClickListener(new CopyTextLongClickListener(this));
        likeCountText = (TextView) rootView.findViewById(R.id.feeddetaillayout1_button_2);
        commentCountText = (TextView) rootView.findViewById(R.id.feeddetaillayout1_button_3);
       
    }
    
    /**
     * Fills the header views from feed; the views come from initViews, which the constructor has
     * already run.
     */
    public void bindFeed(FeedItem feed,int resourceFlag)
    {
    	this.resourceFlag = resourceFlag;
    	// resourceFlag is stored before this check, so a null feed still changes the flag but
    	// leaves the views, feedId and feed as they were.
    	if (feed == null) return;
    	this.feedId = feed.id;
    	this.feed = feed;
    	imageLoader.displayImage(userPic,feed.headPhoto,new CacheWorker.Builder(0, 0)
    	.setLoadingImage(R.drawable.all_icon_img2x));
    	this.usernameText.setText(feed.nickname);
    	if (!TextUtils.isEmpty(feed.distance)) {
    		// The distance string is read as a number: "2.5" shows "2.5公里", while "0.5" shows
    		// "500.0米". A value of exactly 1 is not above 1, so it shows "1000.0米". An empty
    		// distance leaves distanceText unchanged.
    		float dist = Float.parseFloat(feed.distance);
    		if (dist > 1) {
    			this.distanceText.setText(dist+"公里");
    		} else {
    			this.distanceText.setText((dist * 1000)+"米");
    		}
    	}
    	//Date
		if (!StringUtils2.isEmpty(feed.createDate)) {
			// A numeric createDate is shown as a relative time through TimeFormatter; any other
			// text is shown as it is, and an empty value clears the field.
			if (StringUtils2.isNumeric(feed.createDate)) {
				this.timeText.setText(TimeFormatter.formatTimeAgo(Long.parseLong(feed.createDate)));
			} else {
				this.timeText.setText(feed.createDate);
			}
		} else {
			this.timeText.setText("");
		}
		
		
		this.contentText.setText(feed.content);
		this.likeCountText.setText(feed.praiseNum);
		this.commentCountText.setText(feed.commentCount);
		
    }
    

	@Override
	public void onClick(View v) {
		
		// Branches on the clicked view id; the like, comment and share areas all open the comment
		// list and differ only in its starting page.
		if (v.getId() == R.id.feeddetaillayout1_layout_comment) {
			
			openCommentList(1);
			
		} else if (v.getId() == R.id.feeddetaillayout1_layout_zan) {
			
			openCommentList(0);
			
		} else if (v.getId() == R.id.feeddetaillayout1_layout_share) {
			
			openCommentList(2);
			
		} else if (v.getId() == R.id.feeddetaillayout1_imagebutton_return) {
			
			activity.finish();
	        activity.overridePendingTransition(R.anim.anim_bull, R.anim.push_right_out);
	        
		} else if (v.getId() == R.id.feeddetaillayout1_imagebutton_refresh) {
			// Compares the signed-in user's uiId with the feed's: the owner gets the delete dialog
			// and anyone else the report dialog. Nothing happens before a feed is bound.
			if (feed != null) {
				if(AppHelper.getUserInfo(activity).uiId.equals(feed.uiId))
					showDeleteDialog();
				else
					showReportDialog();
			}
			
        } else if (v.getId()==R.id.feeddetaillayout1_image_userpic && feed != null) {
			
			Intent intent = new Intent(activity, PersonHomeActivity.class);
			intent.putExtra("userid",feed.uiId);
			intent.putExtra("username",feed.nickname);
			intent.putExtra("headpic",feed.headPhoto);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
		}else if(v.getId()==R.id.ll_item1_informormenu){
			// Each reason row sends its fixed text as the report content and then closes the menu;
			// the cancel row only closes it.
			reportFeed("垃圾、敏感信息");
			dismissInformMenu();
		}else if(v.getId()==R.id.ll_item2_informormenu){
			reportFeed("不良言论");
			dismissInformMenu();
		}else if(v.getId()==R.id.ll_item3_informormenu){
			reportFeed("人身攻击");
			dismissInformMenu();
		}else if(v.getId()==R.id.ll_item4_informormenu){
			reportFeed("恐吓、色情信息");
			dismissInformMenu();
		}else if(v.getId()==R.id.ll_cancle_informmenu){
			dismissInformMenu();
		}

	}

}
