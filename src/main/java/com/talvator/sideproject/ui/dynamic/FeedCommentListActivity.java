/*
 * Shows a feed item's likes, comments and share actions as three pages in a ViewFlipper, switched
 * by header tabs with a flip animation. onCreate reads the intent extras, builds the network
 * managers that all report to one Handler, loads the feed from one of two DAOs, then initViews
 * wires the pages and tabs. The like and comment lists load in pages; loadLikes and loadComments
 * send a request only when their NeedLoad flag was armed just before the call, and the first load
 * starts on the first window focus. Voice comments are recorded through a press, move and release
 * state machine in onTouchEvent that uses static fields and a timer thread, and ends by posting a
 * message to the handler. Sharing goes through ShareSDK to Sina Weibo and WeChat, and downloads
 * the share image on a background thread when it is not cached.
 */
package com.talvator.sideproject.ui.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talvator.sideproject.R;
import com.talvator.sideproject.database.FeedDao;
import com.talvator.sideproject.database.FeedNearDao;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.feed.CommentListManager;
import com.talvator.sideproject.http.manager.feed.CommentSubmitManager;
import com.talvator.sideproject.http.manager.feed.DeleteCommentManager;
import com.talvator.sideproject.http.manager.feed.PraiseListManager;
import com.talvator.sideproject.http.manager.feed.ReportManager;
import com.talvator.sideproject.model.FanItem;
import com.talvator.sideproject.model.FeedDetail;
import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.model2.FileEntry;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.FeedCheckDialog;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.animationview.FlipAnimation;
import com.talvator.sideproject.ui.newview.face.FaceLayout;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.imagecache.RemoteImageLoader;
import com.talvator.sideproject.voice.VoiceFiles;
import com.talvator.sideproject.voice.VoiceRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论列表
 */
public class FeedCommentListActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Header title, kept in step with the selected tab by initViews and onClick.
	 */
	private TextView titleText;
	
	/**
	 * Holds the likes page at index 0, the comments page at 1 and the share page at 2; these
	 * indices are the page numbers used by initialPage, switchTab and onClick.
	 */
	ViewFlipper contentFlipper;
	/**
	 * Page backgrounds, set to a translucent black at each animated tab switch.
	 */
	ImageView layout1Bg, layout2Bg, layout3Bg;
	
	private RelativeLayout zanLayout;
	private RelativeLayout commentLayout;
	private RelativeLayout shareLayout;
	
	private TextView zanCountText;
	TextView commentCountText;
	
	// 赞Layout
	View likePage;
	private ImageButton returnButton;
	private ListView likeListView;
	TextView likeEmptyText;
	View likeFooter;
	ProgressBar likeFooterProgress;
	TextView likeFooterEmptyText;
	ZanListAdapter likeAdapter;
	/**
	 * Raw list of FanItem entries; loadLikes reads the last entry's createDate as the paging
	 * cursor.
	 */
	ArrayList likeList = new ArrayList();
	PraiseListManager likeLoader;
	/**
	 * Gate that loadLikes consumes; a caller must set it to true right before calling, or no
	 * request is sent.
	 */
	boolean likeNeedLoad = false;
	/**
	 * loadLikes sends the time cursor only when this is above 1.
	 */
	int likePageNo = 1;
	private int likePageSize = 20;
	
	
	// 语音
	RelativeLayout voiceRecordLayout;
	TextView voiceHintText;
	private ImageView voiceReturnImage;
	private ImageView voiceIconImage;
	private ImageView voiceWaveImage;
	
	/**
	 * Static, so it keeps its value across instances; onCreate sets it to about two thirds on
	 * screens wider than 320 px, otherwise it stays 1.
	 */
	public static float scale = 1f;
	public Bitmap defaultBitmap;
	
	// 录音状态
	int voiceTouchState = 1;
	
	// 录音状态
	static int stateIdle = 0;
	/**
	 * Values for voiceState; a press starts recording only while voiceState is not stateRecording.
	 */
	static int stateRecording = 1;
	static int stateSending = 2;
	static int voiceState = stateIdle;
	
	// 设置录音时长
	static int maxVoiceSeconds = 15;
	static int voiceStep = 1;
	static boolean voiceRecording = true;
	
	// 声音相关属性
	MediaPlayer mediaPlayer;
	VoiceRecorder voiceRecorder;
	/**
	 * Read by updateVoiceAmplitude to choose one of seven wave images; reset to 0 on each press.
	 */
	static double voiceAmplitude = 0.0;
	/**
	 * Elapsed recording time in seconds. On release it decides whether the handler message is sent
	 * at once or after 600 ms, and sendVoiceComment sends its whole-second part.
	 */
	static float voiceSeconds = 0f;
	
	// 评论Layout
	private View commentPage;
	ListView commentListView;
	FaceLayout faceLayout;
	View commentFooter;
	ProgressBar commentFooterProgress;
	TextView commentFooterEmptyText;
	TextView commentEmptyText;
	CommentListAdapter commentAdapter;
	CommentListManager commentLoader;
	CommentSubmitManager commentPoster;
	boolean commentNeedLoad = false;
	int commentPageNo = 1;
	private int commentPageSize = 20;
	
	/**
	 * Taken from the "resouceFlg" extra; 0 loads the feed through FeedDao, any other value through
	 * FeedNearDao.
	 */
	public int resourceFlag = 0;
	
	// 功能Layout
	View sharePage;
	private Button sinaShareButton;
	private Button wechatShareButton;
	private Button reportButton;
	
	// 加载提示框
	LoadingDialog loadingDialog;
	
	/**
	 * Page shown first. It defaults to 1, the comments page, when the "pages" extra is absent.
	 */
	private int initialPage = 1;
	
	// Activity接收参数：朋友圈Id
	private String feedId;
	
	/**
	 * Holds FeedDetail entries. The last entry's createDate is the paging cursor, and
	 * indexOfComment searches it by id.
	 */
	ArrayList commentList = new ArrayList();
	
	// 远程图片加载器
	RemoteImageLoader imageCache;
	
	// 翻转动画的中心位置
	private int halfWidth, halfHeight;
	/**
	 * Comment that reportComment sends as "commentId".
	 */
	String commentId;
	
	// 分享相关属性
	String shareImageUrl = "";
	/**
	 * Both share fields are filled from the feed's pic1 and content in initViews, and stay empty
	 * when no feed was found.
	 */
	String shareText = "";
	private ImageView sharePicView;
	private TextView shareContentText;
	
	// 动态数据
	public FeedItem feed;
	public FeedDao feedDao;
	public FeedNearDao resourceFeedDao;
	
	// 更多菜单布局文件
	private PopupWindow informPopup;
	
	// 数据加载
	Handler handler = new CommentHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.feeddetaillayout2);
		
		// ShareSDK is initialised here and again before each WeChat share.
		ShareSDK.initSDK(this);
		
		mediaPlayer = new MediaPlayer();
		
		loadingDialog = new LoadingDialog(this);
		
		// Half the screen size, used as the pivot of every FlipAnimation in switchTab.
		halfWidth = (AppConfig.getScreenWidth(this) / 2);
		halfHeight = (AppConfig.getScreenHeight(this) / 2);
		
		// For example, a 480 px wide screen sets scale to 0.666..., and a 320 px one leaves it at
		// 1.
		if (AppConfig.getScreenWidth(this) > 320)
		{
			scale = 0.666666667f;
		}
		
		Intent intent = getIntent();
		if (intent != null)
		{
			// A missing "feedid" extra leaves feedId null, so no DAO lookup is done and feed stays
			// null.
			this.feedId = intent.getStringExtra("feedid");
			this.initialPage = intent.getIntExtra("pages", 1);
			this.resourceFlag = intent.getIntExtra("resouceFlg", 0);
		}
		
		imageCache = new RemoteImageLoader(getApplicationContext());
		
		commentPoster = new CommentSubmitManager(getApplicationContext(), handler);
		commentLoader = new CommentListManager(getApplicationContext(), handler);
		commentDeleter = new DeleteCommentManager(getApplicationContext(), handler);
		likeLoader = new PraiseListManager(getApplicationContext(), handler);
		
		reportLoader = new ReportManager(getApplicationContext(), handler);
		
		if (resourceFlag == 0)
		{
			feedDao = new FeedDao(getApplicationContext());
			if (!StringUtils2.isEmpty(feedId))
			{
				feed = feedDao.getFeed(feedId);
			}
		}
		else
		{
			resourceFeedDao = new FeedNearDao(getApplicationContext());
			if (!StringUtils2.isEmpty(feedId))
			{
				feed = resourceFeedDao.findById(feedId);
			}
		}
		// initViews must run after the feed is loaded, because it reads the feed's counts and
		// share data.
		initViews();
	}
	
	private void initViews()
	{
		defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_200);
		titleText = (TextView) this.findViewById(R.id.feeddetail2_texttitle);
		
		contentFlipper = (ViewFlipper) this.findViewById(R.id.feedcommentlist_viewflipper);
		
		likePage = LinearLayout.inflate(getApplicationContext(), R.layout.feedcomment_layout2, null);
		commentPage = LinearLayout.inflate(getApplicationContext(), R.layout.feedcomment_layout1, null);
		sharePage = LinearLayout.inflate(getApplicationContext(), R.layout.feedcomment_layout3, null);
		
		layout2Bg = (ImageView) likePage.findViewById(R.id.feedcomment_layout2_bg);
		layout1Bg = (ImageView) commentPage.findViewById(R.id.feedcomment_layout1_bg);
		layout3Bg = (ImageView) sharePage.findViewById(R.id.feedcomment_layout3_bg);
		// The add order fixes the page indices 0, 1 and 2. The first setDisplayedChild runs before
		// any in or out animation is set, so the page appears without a flip.
		contentFlipper.addView(likePage, 0);
		contentFlipper.addView(commentPage, 1);
		contentFlipper.addView(sharePage, 2);
		contentFlipper.setDisplayedChild(initialPage);
		
		// 赞列表
		likeListView = (ListView) likePage.findViewById(R.id.feedcomment_layout2_listview);
		likeEmptyText = (TextView) likePage.findViewById(R.id.feedcomment_layout2_textview_no);
		likeFooter = LinearLayout.inflate(getApplicationContext(), R.layout.feedcpmmentlist_footview, null);
		likeFooterProgress = (ProgressBar) likeFooter.findViewById(R.id.loading_prograssbar);
		likeFooterEmptyText = (TextView) likeFooter.findViewById(R.id.foot_layout_nodata);
		
		// The footer is added to the list hidden.
		likeFooter.setVisibility(View.GONE);
		likeListView.addFooterView(likeFooter);
		
		likeListView.setOnScrollListener(new LoadMoreScrollListener(this));
		likeAdapter = new ZanListAdapter(this);
		likeListView.setAdapter(likeAdapter);
		
		returnButton = (ImageButton) this.findViewById(R.id.feeddetail2_imagebutton_return);
		returnButton.setOnClickListener(this);
		
		zanLayout = (RelativeLayout) this.findViewById(R.id.feeddetail2_layout_zan);
		zanLayout.setOnClickListener(this);
		commentLayout = (RelativeLayout) this.findViewById(R.id.feeddetail2_layout_comment);
		commentLayout.setOnClickListener(this);
		shareLayout = (RelativeLayout) this.findViewById(R.id.feeddetail2_layout_share);
		shareLayout.setOnClickListener(this);
		
		zanCountText = (TextView) this.findViewById(R.id.feeddetail2_text_2);
		commentCountText = (TextView) this.findViewById(R.id.feeddetail2_text_3);
		
		// Without a feed, both counters read "0" and the share fields stay empty.
		if (feed != null)
		{
			zanCountText.setText(feed.praiseNum);
			commentCountText.setText(feed.commentCount);
			shareImageUrl = feed.pic1;
			shareText = feed.content;
			
		}
		else
		{
			zanCountText.setText("0");
			commentCountText.setText("0");
		}
		
		// All tab highlights are cleared and then one is set; an initialPage outside 0 to 2 leaves
		// no tab highlighted and the title unchanged.
		zanLayout.setBackgroundResource(0);
		commentLayout.setBackgroundResource(0);
		shareLayout.setBackgroundResource(0);
		
		if (initialPage == 0)
		{
			titleText.setText("赞列表");
			zanLayout.setBackgroundResource(R.drawable.tab_red);
			
		}
		else if (initialPage == 1)
		{
			titleText.setText("评论列表");
			commentLayout.setBackgroundResource(R.drawable.tab_red);
			
		}
		else if (initialPage == 2)
		{
			titleText.setText("分享");
			shareLayout.setBackgroundResource(R.drawable.tab_red);
			
		}
		
		// The voice recording overlay views live inside the comments page, and onTouchEvent
		// toggles them.
		faceLayout = (FaceLayout) commentPage.findViewById(R.id.facelayout);
		
		voiceRecordLayout = (RelativeLayout) commentPage.findViewById(R.id.yuyin_recode_layout);
		voiceHintText = (TextView) commentPage.findViewById(R.id.yuyin_recode_textview_);
		voiceReturnImage = (ImageView) commentPage.findViewById(R.id.yuyin_recode_image_return);
		voiceIconImage = (ImageView) commentPage.findViewById(R.id.yuyin_recode_image_icon);
		voiceWaveImage = (ImageView) commentPage.findViewById(R.id.yuyin_recode_image_iconvoice);
		
		commentListView = (ListView) commentPage.findViewById(R.id.feedcommentlayout1_listview);
		
		commentFooter = LinearLayout.inflate(getApplicationContext(), R.layout.feedcpmmentlist_footview, null);
		commentFooterProgress = (ProgressBar) commentFooter.findViewById(R.id.loading_prograssbar);
		commentFooterEmptyText = (TextView) commentFooter.findViewById(R.id.foot_layout_nodata);
		
		commentFooter.setVisibility(View.GONE);
		
		commentListView = (ListView) commentPage.findViewById(R.id.feedcommentlayout1_listview);
		commentEmptyText = (TextView) commentPage.findViewById(R.id.feedcommentlayout1_textview_no);
		commentListView.setOnScrollListener(new ListLoadMoreScrollListener(this));
		commentListView.setOnItemLongClickListener(new CommentLongClickListener(this));
		
		// The footer is added before setAdapter, which older Android versions require for footers
		// to appear.
		commentListView.addFooterView(commentFooter);
		
		commentAdapter = new CommentListAdapter(this);
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnTouchListener(new CommentListTouchListener(this));
		
		// Text typed in the face panel is handed to CommentSentCallback when the user sends it.
		faceLayout.setSendListener(new CommentSentCallback(this));
		
		sinaShareButton = (Button) sharePage.findViewById(R.id.feeddetail3_button_fenxiang_sina);
		sinaShareButton.setOnClickListener(this);
		
		wechatShareButton = (Button) sharePage.findViewById(R.id.feeddetail3_button_fenxiang_weixin);
		wechatShareButton.setOnClickListener(this);
		
		reportButton = (Button) sharePage.findViewById(R.id.feeddetail3_button_fenxiang_juba);
		reportButton.setOnClickListener(this);
	}
	
	/*************************************点赞******************************************/
	// 加载赞Item
	void loadLikes(boolean showLoading)
	{
		
		// The flag is cleared before the request, so repeated calls such as several scroll events
		// send one request until a caller re-arms it.
		if (likeNeedLoad)
		{
			likeNeedLoad = false;
		}
		else
		{
			return;
		}
		
		Map params = new HashMap();
		// The cursor is only sent for later pages that already hold items. On the first call
		// (likePageNo 1) the request carries only id and pageCount 20.
		if (likePageNo > 1 && likeAdapter != null && likeList != null && likeList.size() > 0)
		{
			params.put("pageCurMaxTime", ((FanItem) likeList.get(likeList.size() - 1)).createDate);
		}
		
		params.put("id", feedId);
		params.put("pageCount", likePageSize);
		
		if (showLoading)
		{
			loadingDialog.show();
		}
		likeLoader.fetchPraiseList(params);
	}
	
	/*************************************评论******************************************/
	// 最新评论项
	void loadComments(boolean showLoading)
	{
		// Same one-shot gate as loadLikes, using commentNeedLoad.
		if (commentNeedLoad)
		{
			commentNeedLoad = false;
		}
		else
		{
			return;
		}
		
		Map params = new HashMap();
		
		// Unlike loadLikes, any non-empty list sends the cursor whatever the page number, so only
		// an empty list fetches from the start.
		if (commentAdapter != null && commentList != null && commentList.size() > 0)
		{
			
			params.put("pageCurMaxTime", ((FeedDetail) commentList.get(commentList.size() - 1)).createDate);
		}
		
		params.put("id", feedId);
		params.put("pageCount", commentPageSize);
		if (showLoading)
		{
			loadingDialog.show();
		}
		
		commentLoader.fetchComments(params);
	}
	
	/*************************************提交评论******************************************/
	void postComment(String content)
	{
		
		// Text comments use "fc."-prefixed form keys; the result comes back through the handler
		// given to commentPoster.
		Map args = new HashMap();
		args.put("fc.feedId", feedId);
		args.put("fc.content", content);
		
		commentPoster.submitComment(args);
		
	}
	
	/************************************举报评论*******************************************/
	private void reportComment(String comment)
	{
		Map args = new HashMap();
		// commentId must be set before the menu item is chosen.
		args.put("feedId", feedId);
		// The report reason is the fixed text of the menu item chosen in onClick.
		args.put("reportContent", comment);
		args.put("commentId", commentId);
		
		loadingDialog.show();
		reportLoader.reportComment(args);
	}
	
	/***********************************提交语音评论********************************************/
	/*** 提交语音评论 */
	final void sendVoiceComment()
	{
		
		// Nothing is sent when feedId is null or the recorded file does not exist.
		Map args = new HashMap();
		if (this.feedId != null)
		{
			args.put("fc.feedId", this.feedId);
			// The content field carries the whole seconds of the recording, for example 7.8 s is
			// sent as "7".
			args.put("fc.content", String.valueOf((int) voiceSeconds));
			// 语音文件作为上传附件
			ArrayList imageList = new ArrayList();
			FileEntry image = new FileEntry();
			// The file is located through VoiceFiles.filePath, so it is the file from the latest
			// createFreshFile call, sent as the "fc.sound" part.
			File voiceFile = new File(VoiceFiles.filePath);
			if (voiceFile.exists())
			{
				image.file = voiceFile;
				image.url = VoiceFiles.filePath;
				image.fileName = VoiceFiles.fileName;
				image.paramName = "fc.sound";
				image.state = 1;
				imageList.add(image);
				
				commentPoster.submitCommentWithImages(args, imageList);
			}
		}
	}
	
	// 根据获取到的振幅，更新录音音量状态
	final void updateVoiceAmplitude()
	{
		
		// The thresholds are checked from low to high, so the first bound above the value wins.
		// For example, 12000 passes 3000, 6000 and 11000 and shows amp4; anything at or above
		// 24000 shows amp7.
		if (voiceAmplitude < 3000)
		{
			voiceWaveImage.setImageResource(R.drawable.amp1);
		}
		else if (voiceAmplitude < 6000)
		{
			voiceWaveImage.setImageResource(R.drawable.amp2);
		}
		else if (voiceAmplitude < 11000)
		{
			voiceWaveImage.setImageResource(R.drawable.amp3);
		}
		else if (voiceAmplitude < 15000)
		{
			voiceWaveImage.setImageResource(R.drawable.amp4);
		}
		else if (voiceAmplitude < 20000)
		{
			voiceWaveImage.setImageResource(R.drawable.amp5);
		}
		else if (voiceAmplitude < 24000)
		{
			voiceWaveImage.setImageResource(R.drawable.amp6);
		}
		else
		{
			voiceWaveImage.setImageResource(R.drawable.amp7);
		}
		
	}
	
	@Override
	public void onDestroy()
	{
		// Sends handler message 3 before teardown; the same message is sent when a recording
		// starts.
		handler.sendEmptyMessage(3);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		boolean ret = false;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// The first back press closes an open face panel; a back press with the panel
				// hidden closes the screen with a slide-down animation. Both cases return true, so
				// the system does not handle back again.
				if (!this.faceLayout.isPanelHidden())
				{
					
					this.faceLayout.hidePanel();
					
				}
				else
				{
					this.finish();
					overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
				}
				ret = true;
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
		}
		return ret;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		
		// Touches are ignored, with a toast, when external storage is missing, since recordings
		// are written to a file.
		if (!Environment.getExternalStorageDirectory().exists())
		{
			Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// Recording touches are handled only while the face panel shows its voice button.
		if (faceLayout.voiceTextView.getVisibility() == View.GONE)
		{
			return false;
		}
		
		int points[] = new int[2];
		// The button box is its window position extended by gridWidth across and panelHeight down,
		// and it is compared with the event's coordinates.
		faceLayout.voiceTextView.getLocationInWindow(points);
		int textviewY = points[1];
		int textviewX = points[0];
		int action = event.getAction();
		float currentX = event.getX();
		float currentY = event.getY();
		
		// 按钮位置监测
		if (action == MotionEvent.ACTION_DOWN && voiceTouchState == 1)
		{
			
			// 手指位于“录音”控件上且当前不在录音时才开始录音
			if (currentY >= textviewY && currentX >= textviewX && currentY <= (textviewY + faceLayout.panelHeight)
					&& currentX <= (textviewX + faceLayout.gridWidth) && voiceState != stateRecording)
			{
				// 初始化录音音量
				voiceAmplitude = 0.0;
				voiceSeconds = 0.0f;
				
				voiceRecordLayout.setVisibility(View.VISIBLE);
				voiceIconImage.setVisibility(View.VISIBLE);
				voiceWaveImage.setVisibility(View.VISIBLE);
				voiceReturnImage.setVisibility(View.GONE);
				faceLayout.voiceTextView.setText("松开 结束");
				faceLayout.voiceTextView.setBackgroundResource(R.drawable.yuyin_luzhi_pressed);
				// The state moves to 2 before recording starts, so the release branch runs even if
				// startRecording fails and the catch block resets it.
				voiceTouchState = 2;
				
				handler.sendEmptyMessage(3);
				
				// 创建文件
				voiceRecorder = new VoiceRecorder(VoiceFiles.createFreshFile());
				voiceState = stateRecording;
				voiceRecording = true;
				
				try
				{
					voiceRecorder.startRecording();
					// A new timer thread runs the shared voiceTimerTask for every recording.
					new Thread(voiceTimerTask).start();
				}
				catch (IOException e)
				{
					// On failure the state is put back to idle and the button and overlay return
					// to their resting look.
					e.printStackTrace();
					voiceState = stateIdle;
					voiceRecording = false;
					voiceTouchState = 1;
					voiceRecordLayout.setVisibility(View.GONE);
					faceLayout.voiceTextView.setBackgroundResource(R.drawable.yuyin_luzhi_normal);
					faceLayout.voiceTextView.setText("按住 说话");
				}
			}
			
		}
		else if ((action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) && voiceTouchState == 2)
		{
			// 结束录音
			voiceRecordLayout.setVisibility(View.GONE);
			faceLayout.voiceTextView.setBackgroundResource(R.drawable.yuyin_luzhi_normal);
			faceLayout.voiceTextView.setText("按住 说话");
			
			voiceHintText.setText("手指上划,取消发送");
			voiceHintText.setBackgroundResource(R.color.transparents);
			
			voiceTouchState = 1;
			voiceRecording = false;
			
			// Releasing above the button top by more than barWidth is the cancel zone named by the
			// hint text, and sends message 2; anywhere else sends message 0. A recording under 1 s
			// delays the message 600 ms, for example a release at 0.4 s in the send zone posts
			// message 0 after 600 ms.
			if (currentY < (textviewY - faceLayout.barWidth))
			{
				
				if (voiceSeconds >= 1.0f)
				{
					handler.sendEmptyMessage(2);
				}
				else
				{
					handler.sendEmptyMessageDelayed(2, 600);
				}
			}
			else
			{
				
				if (voiceSeconds >= 1.0f)
				{
					handler.sendEmptyMessage(0);
				}
				else
				{
					handler.sendEmptyMessageDelayed(0, 600);
				}
			}
		}
		else if (voiceTouchState == 2)
		{
			
			// While the finger moves, the overlay switches between the cancel look (return icon,
			// cancel text) and the recording look, using the same barWidth line as the release
			// branch.
			if (currentY < (textviewY - faceLayout.barWidth))
			{
				
				voiceHintText.setText("松开手指,取消发送");
				voiceHintText.setBackgroundResource(R.drawable.yuyin_text_back);
				faceLayout.voiceTextView.setText("松开手指,取消发送");
				
				voiceIconImage.setVisibility(View.GONE);
				voiceWaveImage.setVisibility(View.GONE);
				voiceReturnImage.setVisibility(View.VISIBLE);
				
			}
			else
			{
				voiceIconImage.setVisibility(View.VISIBLE);
				voiceWaveImage.setVisibility(View.VISIBLE);
				voiceReturnImage.setVisibility(View.GONE);
				
				voiceHintText.setText("手指上划,取消发送");
				faceLayout.voiceTextView.setText("松开 结束");
				voiceHintText.setBackgroundResource(R.color.transparents);
			}
		}
		// After the voice handling, the event is always passed to the base class.
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		// windowFocusHandled starts true and is cleared here, so only the first focus gain loads
		// data. Starting on page 2 loads nothing.
		if (hasFocus && windowFocusHandled)
		{
			// 仅仅处理窗体第一次获得焦点事件
			windowFocusHandled = false;
			if (initialPage == 0)
			{
				// 查看赞列表
				likeNeedLoad = true;
				loadLikes(true);
			}
			else if (initialPage == 1)
			{
				// 直接查看评论列表
				commentNeedLoad = true;
				loadComments(true);
			}
		}
	}
	
	/**
	 * 获取指定ID的评论项所在的位置。
	 */
	int indexOfComment(String id)
	{
		// Linear scan that returns the first index whose id matches, or -1 when none does.
		for (int i = 0; i < commentList.size(); i++)
		{
			if (((FeedDetail) commentList.get(i)).id.equals(id))
			{
				return i;
			}
		}
		return -1;
	}
	
	private void switchTab(int fromPage, int toPage)
	{
		// Switches less than 300 ms after the last one are ignored, so a quick second tap does not
		// start an overlapping flip.
		long switchTime = System.currentTimeMillis() - lastSwitchTime;
		if (switchTime > 300)
		{
			layout1Bg.setBackgroundColor(Color.parseColor("#44000000"));
			layout2Bg.setBackgroundColor(Color.parseColor("#44000000"));
			layout3Bg.setBackgroundColor(Color.parseColor("#44000000"));
			
			// 获取展示图片的中心位置
			final float centerX = contentFlipper.getWidth() / 2.0f;
			final float centerY = contentFlipper.getHeight() / 2.0f;
			
			lastSwitchTime = System.currentTimeMillis();
			if (fromPage != toPage)
			{
				FlipAnimation inRotation = null;
				FlipAnimation outRotation = null;
				// Going to page 0 always rotates one way and going to page 2 the other. Going to
				// page 1 picks the direction from the page it came from, so the flip looks like
				// moving forward from 0 and backward from 2.
				if (toPage == 0)
				{
					inRotation = new FlipAnimation(-90, 0, 0f, halfWidth, halfHeight);
					outRotation = new FlipAnimation(0, 90, 0f, halfWidth, halfHeight);
					inRotation.setDirection(1);
					outRotation.setDirection(0);
				}
				else if (toPage == 1)
				{
					if (fromPage == 0)
					{// 切换到下一张
						inRotation = new FlipAnimation(90, 0, 0f, halfWidth, halfHeight);
						outRotation = new FlipAnimation(0, -90, 0f, halfWidth, halfHeight);
						inRotation.setDirection(0);
						outRotation.setDirection(1);
					}
					else if (fromPage == 2)
					{// 切换到上一张
						inRotation = new FlipAnimation(-90, 0, 0f, halfWidth, halfHeight);
						outRotation = new FlipAnimation(0, 90, 0f, halfWidth, halfHeight);
						inRotation.setDirection(1);
						outRotation.setDirection(0);
					}
				}
				else if (toPage == 2)
				{
					inRotation = new FlipAnimation(90, 0, 0f, halfWidth, halfHeight);
					outRotation = new FlipAnimation(0, -90, 0f, halfWidth, halfHeight);
					inRotation.setDirection(0);
					outRotation.setDirection(1);
				}
				
				// Both halves last 500 ms. The animations are set before setDisplayedChild so this
				// switch uses them.
				inRotation.setDuration(500);
				outRotation.setDuration(500);
				contentFlipper.setInAnimation(inRotation);
				contentFlipper.setOutAnimation(outRotation);
				contentFlipper.setDisplayedChild(toPage);
				// CommentAnimationEndListener is attached to the incoming page's animation.
				inRotation.setAnimationListener(new CommentAnimationEndListener(this));
			}
		}
	}
	
	/**
	 * Time of the last accepted switch; 0 lets the first switch through.
	 */
	private long lastSwitchTime = 0;
	
	// 评论相关属性
	boolean voiceCancelled = false;
	String draftText = "";
	
	/**
	 * 录音进度任务
	 */
	private Runnable voiceTimerTask = new ProgressTimerTask(this);
	private boolean windowFocusHandled = true;
	
	/**
	 * 计算表情布局行数
	 */
	public int calcRowCount(int max)
	{
		// Returns max divided by 3, rounded up. For example, 7 gives 2 and then 3, 6 gives 2, and
		// 0 gives 0.
		int rows = 0;
		if (max != 0)
		{
			rows = max / 3;
			if (max % 3 == 0)
			{
				return rows;
			}
			rows++;
		}
		return rows;
	}
	
	/**
	 * 初始化好友分享菜单对话框
	 * */
	Dialog shareDialog;
	private ImageButton shareReturnButton;
	private ImageButton shareRightButton;
	private View shareDialogView;
	
	/**
	 * 弹出微信分享对话框
	 */
	private void showShareDialog()
	{
		// 底部弹出主题
		final Dialog dialog = new Dialog(this, R.style.Share_Bottom_Dialog);
		
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.share_dialog, null);
		dialog.setContentView(layout);
		layout.findViewById(R.id.dialog_cancle).setOnClickListener(new DialogCancelListener(this, dialog));
		
		layout.findViewById(R.id.dialog_wechat_friend).setOnClickListener(new WechatFriendShareClickListener(this, dialog));
		
		layout.findViewById(R.id.dialog_wechat_circle).setOnClickListener(new WechatMomentsShareClickListener(this, dialog));
		
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setAttributes(lp);
		
		dialog.show();
	}
	
	/**
	 * 分享到新浪微博
	 * */
	final void showFeedShare()
	{
		
		// The dialog and its views are built only once. Later calls refresh just the image and the
		// text before showing it.
		if (shareDialog == null)
		{
			// 底部弹出主题
			shareDialog = new Dialog(this, R.style.Share_Bottom_Dialog);
			
			LayoutInflater.from(getApplicationContext());
			shareDialogView = LinearLayout.inflate(getApplicationContext(), R.layout.feed_share_layout, null);
			shareDialog.setContentView(shareDialogView);
			
			shareReturnButton = (ImageButton) shareDialogView.findViewById(R.id.feedshare_imagebutton_return);
			shareReturnButton.setOnClickListener(this);
			shareRightButton = (ImageButton) shareDialogView.findViewById(R.id.feedshare_imagebutton_right);
			shareRightButton.setOnClickListener(this);
			sharePicView = (ImageView) shareDialogView.findViewById(R.id.feedshare_pic);
			shareContentText = (TextView) shareDialogView.findViewById(R.id.feedshare_textcontent);
			
			// These listeners replace the onClick listener set a few lines above, so the dialog's
			// buttons are handled by PopupDismissListener and SinaWeiboShareClickListener.
			shareDialogView.findViewById(R.id.feedshare_imagebutton_return).setOnClickListener(
					new PopupDismissListener(this));
			shareDialogView.findViewById(R.id.feedshare_imagebutton_right).setOnClickListener(
					new SinaWeiboShareClickListener(this));
			
			// 为了全屏弹出popupwindow
			Window window = shareDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.BOTTOM;
			lp.width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
			
			// The height is the screen height minus the top of the visible frame. For example,
			// 1920 px minus a 75 px status bar gives 1845 px.
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			int contentViewHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
			
			lp.height = contentViewHeight - statusBarHeight;
			shareDialog.setCanceledOnTouchOutside(true);
			shareDialog.getWindow().setAttributes(lp);
			
		}
		imageCache.displayImage(sharePicView, shareImageUrl);
		shareContentText.setText(shareText);
		
		shareDialog.show();
	}
	
	/**
	 * 分享到微信朋友圈
	 * */
	final void shareToWechatMoments()
	{
		
		// A cached bitmap is shared at once. Otherwise a thread downloads it, but only when the
		// network is up; offline, nothing is shared.
		Bitmap bitmap = imageCache.loadCachedBitmap(shareImageUrl);
		Logger.debug("分享朋友圈", "1bitmap");
		if (bitmap != null)
		{
			shareMomentsWithBitmap(bitmap);
		}
		else
		{
			if (HttpUtil.isNetworkAvailable(getApplicationContext()))
			{
				// 下载图片
				new Thread(new ShareBitmapLoader(this)).start();
			}
		}
		
	}
	
	/**
	 * 分享到微信好友
	 * */
	final void shareToWechatFriend()
	{
		
		// Same cached-or-download path as shareToWechatMoments, ending in the WeChat friend share.
		Bitmap bitmap = imageCache.loadCachedBitmap(shareImageUrl);
		Logger.debug("分享微信好友", "1bitmap");
		if (bitmap != null)
		{
			shareWechatWithBitmap(bitmap);
		}
		else
		{
			if (HttpUtil.isNetworkAvailable(getApplicationContext()))
			{
				// 下载图片
				new Thread(new ShareBitmapLogTask(this)).start();
			}
		}
		
	}
	
	public void shareMomentsWithBitmap(Bitmap bitmap)
	{
		ShareSDK.initSDK(this);
		
		Platform wechatMoments = ShareSDK.getPlatform(this, WechatMoments.NAME);
		
		WechatMoments.ShareParams wechatMomentsParams = new WechatMoments.ShareParams();
		
		// The moments share and the friend share differ in share type and in result listener; both
		// send the same title and shareText with the bitmap.
		wechatMomentsParams.setShareType(4);
		wechatMomentsParams.setTitle("身旁");
		wechatMomentsParams.setText(shareText);
		
		wechatMomentsParams.setImageData(bitmap);
		
		wechatMoments.setPlatformActionListener(new ShareResultLogger(this));
		
		wechatMoments.share(wechatMomentsParams);
		
		Logger.debug("分享", "开始");
		
	}
	
	public void shareWechatWithBitmap(Bitmap bitmap)
	{
		ShareSDK.initSDK(this);
		
		Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
		
		Wechat.ShareParams wechatParams = new Wechat.ShareParams();
		
		wechatParams.setShareType(2);
		wechatParams.setTitle("身旁");
		wechatParams.setText(shareText);
		
		wechatParams.setImageData(bitmap);
		
		wechat.setPlatformActionListener(new ShareStatusLogger(this));
		
		wechat.share(wechatParams);
		
		Logger.debug("分享", "开始");
		
	}
	
	/**
	 * 显示删除提示
	 */
	FeedCheckDialog actionDialog;
	DeleteCommentManager commentDeleter;
	
	final void showDeleteDialog()
	{
		// actionDialog is shared with showReportDialog, and its callback is set only when the
		// dialog is first created; later calls change only the button texts.
		if (actionDialog == null)
		{
			actionDialog = new FeedCheckDialog(this, getApplicationContext());
			actionDialog.setCallback(new CommentDeleteListener(this));
		}
		actionDialog.setButtonTexts("删除", "取消");
		actionDialog.show();
	}
	
	/**
	 * 显示举报评论提示
	 */
	ReportManager reportLoader;
	
	private void showReportDialog()
	{
		if (actionDialog == null)
		{
			actionDialog = new FeedCheckDialog(this, getApplicationContext());
			actionDialog.setCallback(new CommentDialogListener(this));
		}
		actionDialog.setButtonTexts("举报", "取消");
		actionDialog.show();
	}
	
	/*********************************** 更多按钮菜单 ************************************/
	/**
	 * 弹出下拉框菜单
	 */
	final void showInformMenu()
	{
		// A new focusable popup is built on each call and shown at the bottom of the root layout;
		// each item's clicks go to onClick.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View informmenuView = inflater.inflate(R.layout.informmenudetail_feed, null, true);
		
		LinearLayout item1 = (LinearLayout) informmenuView.findViewById(R.id.ll_item1_informormenu);
		item1.setOnClickListener(this);
		LinearLayout item2 = (LinearLayout) informmenuView.findViewById(R.id.ll_item2_informormenu);
		item2.setOnClickListener(this);
		LinearLayout item3 = (LinearLayout) informmenuView.findViewById(R.id.ll_item3_informormenu);
		item3.setOnClickListener(this);
		LinearLayout item4 = (LinearLayout) informmenuView.findViewById(R.id.ll_item4_informormenu);
		item4.setOnClickListener(this);
		LinearLayout item5 = (LinearLayout) informmenuView.findViewById(R.id.ll_cancle_informmenu);
		item5.setOnClickListener(this);
		
		informPopup = new PopupWindow(informmenuView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// On older Android versions, a PopupWindow needs a background drawable for outside touches
		// and back to dismiss it.
		informPopup.setBackgroundDrawable(new BitmapDrawable());
		informPopup.setAnimationStyle(R.style.my_popwindow_bottom);
		informPopup.setOutsideTouchable(true);
		informPopup.showAtLocation((View) this.findViewById(R.id.feeddetaillayout2), Gravity.BOTTOM, 0, 0);
		informPopup.update();
	}
	
	/**
	 * 隐藏下拉框菜单
	 */
	private void dismissInformMenu()
	{
		// The reference is dropped even when the popup is not showing, and the next showInformMenu
		// builds a new one.
		if (informPopup != null && informPopup.isShowing())
		{
			
			informPopup.dismiss();
		}
		informPopup = null;
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.feeddetail2_imagebutton_return)
		{
			// 关闭界面
			this.finish();
			overridePendingTransition(R.anim.anim_bull, R.anim.push_down_out);
		}
		else if (v.getId() == R.id.feedshare_imagebutton_return || v.getId() == R.id.feedshare_imagebutton_right)
		{
			// 由分享对话框中的监听器处理
		}
		else if (v.getId() == R.id.feeddetail2_layout_zan)
		{
			zanLayout.setBackgroundResource(R.drawable.tab_red);
			commentLayout.setBackgroundResource(0);
			shareLayout.setBackgroundResource(0);
			Logger.debug("", "zan------------zan");
			// The tab highlight and the title change even when switchTab skips an animation during
			// its 300 ms window.
			if (contentFlipper.getDisplayedChild() != 0)
			{
				switchTab(contentFlipper.getDisplayedChild(), 0);
				
			}
			titleText.setText("赞列表");
			
			// Likes are fetched only while the list is empty, so coming back to the tab keeps the
			// pages already loaded.
			if (likeList == null || likeList.size() == 0)
			{
				likeNeedLoad = true;
				loadLikes(true);
			}
		}
		else if (v.getId() == R.id.feeddetail2_layout_comment)
		{
			Logger.debug("", "comment------------comment");
			zanLayout.setBackgroundResource(0);
			commentLayout.setBackgroundResource(R.drawable.tab_red);
			shareLayout.setBackgroundResource(0);
			if (contentFlipper.getDisplayedChild() != 1)
			{
				switchTab(contentFlipper.getDisplayedChild(), 1);
				
			}
			titleText.setText("评论列表");
			
			if (commentList == null || commentList.size() == 0)
			{
				commentNeedLoad = true;
				loadComments(true);
			}
		}
		else if (v.getId() == R.id.feeddetail2_layout_share)
		{
			zanLayout.setBackgroundResource(0);
			commentLayout.setBackgroundResource(0);
			shareLayout.setBackgroundResource(R.drawable.tab_red);
			if (contentFlipper.getDisplayedChild() != 2)
			{
				switchTab(contentFlipper.getDisplayedChild(), 2);
				
			}
			titleText.setText("分享");
		}
		else if (v.getId() == R.id.feeddetail3_button_fenxiang_sina)
		{
			// 分享到新浪微博
			Platform share = new SinaWeibo(getApplicationContext());
			share.setPlatformActionListener(new ShareListener(this));
			share.SSOSetting(true);
			share.showUser(null);
			
		}
		else if (v.getId() == R.id.feeddetail3_button_fenxiang_weixin)
		{
			// 弹出微信分享对话框
			showShareDialog();
			
		}
		else if (v.getId() == R.id.feeddetail3_button_fenxiang_juba)
		{
			// 跳转到举报界面
			Intent intent = new Intent(this, FeedReportActivity.class);
			// The report screen opens only when the feed was loaded; otherwise the tap does
			// nothing.
			if (this.feed != null)
			{
				intent.putExtra("feedid", this.feed.id);
				intent.putExtra("nick", feed.nickname);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
			}
		}
		else if (v.getId() == R.id.ll_item1_informormenu)
		{
			// Each report item sends its fixed reason for the stored commentId and then closes the
			// menu.
			reportComment("垃圾、敏感信息");
			dismissInformMenu();
		}
		else if (v.getId() == R.id.ll_item2_informormenu)
		{
			reportComment("不良言论");
			dismissInformMenu();
		}
		else if (v.getId() == R.id.ll_item3_informormenu)
		{
			reportComment("人身攻击");
			dismissInformMenu();
		}
		else if (v.getId() == R.id.ll_item4_informormenu)
		{
			reportComment("恐吓、色情信息");
			dismissInformMenu();
		}
		else if (v.getId() == R.id.ll_cancle_informmenu)
		{
			// 隐藏菜单
			dismissInformMenu();
		}
	}
}
