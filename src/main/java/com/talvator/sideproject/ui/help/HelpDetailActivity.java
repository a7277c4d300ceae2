/*
 * Shows one help post and its comments, and lets the user reply with text or with a press-and-hold
 * voice recording. The post itself goes into a list header, comments come in pages of 20 below it,
 * and a footer sits at the end. Every request object is built with the same Handler, which
 * receives their results along with the activity's own numeric messages. Voice input runs through
 * onTouchEvent: recordPhase moves from 1 to 2 on a press inside the voice button and back to 1 on
 * release. Static fields keep the recording state, duration and amplitude. initViews must run
 * before any request method, and the methods that read helpItem need it to be set.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.HelpComment;
import com.talvator.sideproject.model.HelpUser;
import com.talvator.sideproject.model.NearbyUser;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.model2.FileEntry;
import com.talvator.sideproject.database.HelpInfoDao;
import com.talvator.sideproject.http.manager.help.AdoptHelpApi;
import com.talvator.sideproject.http.manager.help.CareListApi;
import com.talvator.sideproject.http.manager.help.DeleteHelpTask;
import com.talvator.sideproject.http.manager.help.HelpCareApi;
import com.talvator.sideproject.http.manager.help.HelpListApi;
import com.talvator.sideproject.http.manager.help.HelpReplyApi;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.map.MapLauncher;
import com.talvator.sideproject.ui.newview.CircleDeleteDialog;
import com.talvator.sideproject.ui.newview.FeedCheckDialog;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.face.FaceLayout;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.imagecache.RemoteImageLoader;
import com.talvator.sideproject.time.TimeFormatter;
import com.talvator.sideproject.voice.VoiceFiles;
import com.talvator.sideproject.voice.VoiceRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener so the title buttons, the care-list controls and the distance label
 * all reach onClick, which tells them apart by view id.
 */
public class HelpDetailActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = "HelpDetailActivity";

	private ImageButton returnButton;
	private ImageButton moreButton;

	ListView listView;
	private View headerView;

	HelpInfoDao localCache;

	HelpListApi commentListRequest;
	CareListApi careListRequest;

	AdoptHelpApi adoptRequest;
	DeleteHelpTask deleteRequest;

	HelpCareApi careRequest;

	UserInfo currentUser;

	private FeedCheckDialog deleteDialog;
	private CircleDeleteDialog actionSheet;

	/**
	 * Makes sure message 10 is sent only the first time the window gains focus.
	 */
	private boolean isFirstFocus = true;

	String helpId;
	NearbyUser helpItem;
	HelpReplyApi postRequest;
	/**
	 * 1 means ready for a press and 2 means a finger is down and recording; onTouchEvent starts
	 * only in phase 1 and finishes only in phase 2, so an UP with no matching DOWN is ignored.
	 */
	int recordPhase = 1;
	LoadingDialog loadingDialog;

	/**
	 * loadComments only sends while this is true and clears it straight away, so each page needs
	 * it set to true again; repeated calls in between send nothing.
	 */
	boolean isLoadingMore = false;
	HelpDetailAdapter adapter;
	private boolean hasMore = true;
	/**
	 * Once above 1, the next request carries the createDate of the last loaded comment as its
	 * paging cursor.
	 */
	int pageIndex = 1;
	private int pageSize = 20;

	/**
	 * Raw list of HelpComment items, cast on each read in loadComments and indexOfComment.
	 */
	ArrayList commentList = new ArrayList();

	public ArrayList imageList = new ArrayList();

	private Runnable voiceRunnable = new RecordProgressRunnable(this);
	FaceLayout faceLayout;
	RelativeLayout voiceLayout;
	TextView voiceHintText;

	private CircleImageView userPic;

	CircleImageView carePic1, carePic2, carePic3, carePic4;
	ImageButton careMoreButton;

	private LinearLayout userLayout;

	private TextView userNameText;
	private TextView distanceText;
	TextView zanText;

	TextView hanText;
	private TextView timeText;
	private ImageView picView1, picView2, picView3;

	private TextView contentText;

	static int STATE_IDLE = 0;
	static int STATE_RECORDING = 1;
	static int STATE_SENDING = 2;
	/**
	 * Static, like the other recording fields below, so the value is shared by every instance of
	 * this activity and survives an instance being destroyed.
	 */
	static int recordState = STATE_IDLE;

	public Bitmap defaultBitmap;
	private RelativeLayout contentLayout;
	private ImageView voiceCancelIcon;
	private ImageView voiceLevelIcon;
	static int MAX_RECORD_SECONDS = 15;
	MediaPlayer mediaPlayer;
	static int MIN_RECORD_SECONDS = 1;
	/**
	 * Read by updateVoiceLevelIcon, which maps it onto one of seven level images.
	 */
	static double amplitude = 0;
	VoiceRecorder audioRecorder;
	/**
	 * Its whole-second value becomes the voice comment's content, and onTouchEvent compares it
	 * with 1 to decide whether to delay the send or cancel message.
	 */
	static float recordSeconds = 0;
	static boolean isVoiceCancelable = true;
	private ImageView voiceIcon;
	TextView noCommentText;

	RemoteImageLoader imageLoader;

	View footView;
	ProgressBar footProgress;
	TextView footNoData;

	/**
	 * i is a 1-based slot number; the view shows only when the care list has at least i entries,
	 * so with 2 carers slots 1 and 2 show and slots 3 and 4 are GONE. An entry with an empty
	 * headPhoto gets the default bitmap.
	 */
	final void setHeadImage(int i, CircleImageView headImage) {
		if (careListRequest.careList.size() >= i) {
			headImage.setVisibility(View.VISIBLE);
			if (!StringUtils2.isEmpty(((HelpUser) careListRequest.careList
					.get(i - 1)).headPhoto)) {
				imageLoader.displayImage(headImage,
						((HelpUser) careListRequest.careList.get(i - 1)).headPhoto, new CacheWorker.Builder(0, 0)
										.setLoadingImage(R.drawable.all_icon_img2x)
										);
			} else {
				headImage.setImageBitmap(defaultBitmap);
			}
		} else {
			headImage.setVisibility(View.GONE);
		}
	}

	/**
	 * All request objects deliver results here, and the activity also posts its own codes: 0 after
	 * a release over the button, 2 after a release above it, 3 when recording starts and on
	 * destroy, and 10 on first focus.
	 */
	Handler handler = new HelpDetailHandler(this);

	/**
	 * Sends a multipart reply with the post id, the duration as text and the recorded file as the
	 * "hc.sound" part. Nothing is sent if helpItem is null or the file at VoiceFiles.filePath does
	 * not exist.
	 */
	final void sendVoiceComment() {
		Map postMap = new HashMap();
		if (helpItem != null) {
			postMap.put("hc.forHelpId", helpItem.id);
			// The whole seconds of the recording are sent as the content, so 12.4 becomes "12".
			postMap.put("hc.content",
					String.valueOf((int) recordSeconds));
			ArrayList fileList = new ArrayList();
			FileEntry voiceEntry = new FileEntry();
			// The path is read from the static VoiceFiles field when the send happens, not stored
			// per recording.
			File voiceFile = new File(VoiceFiles.filePath);
			if (voiceFile.exists()) {
				voiceEntry.file = voiceFile;
				voiceEntry.url = VoiceFiles.filePath;
				voiceEntry.fileName = VoiceFiles.fileName;
				voiceEntry.paramName = "hc.sound";
				voiceEntry.state = 1;
				fileList.add(voiceEntry);
				postRequest.sendWithPictures(postMap, fileList);
			}
		}
	}

	boolean voicePlaying = false;

	String playingCommentId = "";

	/**
	 * Plain text reply; this does nothing while helpItem is still null.
	 */
	void postComment(String text) {
		Map postMap = new HashMap();
		if (helpItem != null) {
			postMap.put("hc.forHelpId", helpItem.id);
			postMap.put("hc.content", text);
			postRequest.send(postMap);
		}
	}

	/**
	 * isDialog chooses whether the blocking loading dialog shows while the page loads.
	 */
	void loadComments(boolean isDialog) {
		if (isLoadingMore) {
			isLoadingMore = false;
			Map postMap = new HashMap();
			// The first page is requested without a cursor; later pages ask for items older than
			// the last loaded comment's createDate.
			if (pageIndex > 1) {
				if (adapter != null && commentList != null) {
					postMap.put("pageCurMaxTime",
							((HelpComment) commentList.get(commentList.size() - 1)).createDate);
				}
			}
			// Without a loaded post the request goes out without an id, carrying only the page
			// size.
			if (helpItem != null)
				postMap.put("id", helpItem.id);
			postMap.put("pageCount", pageSize);
			Logger.d("", "postMap=====" + postMap.toString());
			if (isDialog) {
				loadingDialog.show();
			}
			commentListRequest.loadHelpList(postMap);
		}
	}

	final void adoptComment(String commentId) {
		Map postMap = new HashMap();
		if (helpItem != null) {
			// Sends commentId, not the helpId field, and only once helpItem is loaded.
			postMap.put("helpId", commentId);
			adoptRequest.adopt(postMap, commentId);
		}
	}

	/**
	 * Linear search by comment id that returns the first match, or -1 when no comment has that id.
	 */
	final int indexOfComment(String id) {
		for (int i = 0; i < commentList.size(); i++) {
			if (((HelpComment) commentList.get(i)).id.equals(id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Every request object is built first with the shared handler, so replies have somewhere to go
	 * before any request is sent.
	 */
	private void initViews() {
		commentListRequest = new HelpListApi(
				getApplicationContext(), handler);
		postRequest = new HelpReplyApi(
				getApplicationContext(), handler);

		careRequest = new HelpCareApi(getApplicationContext(),
				handler);

		adoptRequest = new AdoptHelpApi(getApplicationContext(),
				handler);
		deleteRequest = new DeleteHelpTask(getApplicationContext(),
				handler);

		careListRequest = new CareListApi(
				getApplicationContext(), handler);

		localCache = new HelpInfoDao(getApplicationContext());

		loadingDialog = new LoadingDialog(HelpDetailActivity.this);

		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_200);

		returnButton = (ImageButton) findViewById(R.id.helpdetailactivity_image_return);
		returnButton.setOnClickListener(this);

		moreButton = (ImageButton) findViewById(R.id.helpdetailactivity_image_more);
		moreButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.helpdetailactivity_listview);

		// Inflated with no parent; the ListView attaches it below through addHeaderView.
		headerView = LinearLayout.inflate(getApplicationContext(),
				R.layout.helpdetaillistviewhead, null);

		imageLoader = new RemoteImageLoader(HelpDetailActivity.this);

		userPic = (CircleImageView) headerView
				.findViewById(R.id.helpmainfragmnet_listview_item_image_userpic);

		carePic1 = (CircleImageView) headerView
				.findViewById(R.id.helpmainfragmnet_listview_item_image_care_userpic1);
		carePic2 = (CircleImageView) headerView
				.findViewById(R.id.helpmainfragmnet_listview_item_image_care_userpic2);
		carePic3 = (CircleImageView) headerView
				.findViewById(R.id.helpmainfragmnet_listview_item_image_care_userpic3);
		carePic4 = (CircleImageView) headerView
				.findViewById(R.id.helpmainfragmnet_listview_item_image_care_userpic4);

		careMoreButton = (ImageButton) headerView
				.findViewById(R.id.helpmainfragmnet_image_carelistmore);
		careMoreButton.setOnClickListener(this);
		// The "more carers" button starts hidden, and the code here never makes it visible again.
		careMoreButton.setVisibility(View.GONE);

		headerView
				.findViewById(R.id.helpmainfragmnet_listview_item_layoutback3)
				.setOnClickListener(this);

		noCommentText = (TextView) findViewById(R.id.feedcommentlayout1_textview_no);

		userNameText = (TextView) headerView
				.findViewById(R.id.helpmainfragmnet_listview_item_image_username);

		zanText = (TextView) headerView
				.findViewById(R.id.helpmainfragment_layout_image_zan);
		hanText = (TextView) headerView
				.findViewById(R.id.helpmainfragment_layout_image_han);
		distanceText = (TextView) headerView
				.findViewById(R.id.helpmainfragment_layout_image_distance);

		faceLayout = (FaceLayout) this.findViewById(R.id.helpcommentfacelayout);
		faceLayout.setSendListener(new EmojiInsertListener(this));

		voiceLayout = (RelativeLayout) findViewById(R.id.yuyin_recode_layout);
		voiceHintText = (TextView) findViewById(R.id.yuyin_recode_textview_);
		voiceCancelIcon = (ImageView) findViewById(R.id.yuyin_recode_image_return);
		voiceIcon = (ImageView) findViewById(R.id.yuyin_recode_image_icon);
		voiceLevelIcon = (ImageView) findViewById(R.id.yuyin_recode_image_iconvoice);

		footView = LinearLayout.inflate(getApplicationContext(),
				R.layout.feedcpmmentlist_footview, null);

		footProgress = (ProgressBar) footView
				.findViewById(R.id.loading_prograssbar);
		footNoData = (TextView) footView.findViewById(R.id.foot_layout_nodata);

		// The footer is added to the list but stays hidden until something else shows it.
		footView.setVisibility(View.GONE);
		timeText = (TextView) headerView
				.findViewById(R.id.helpmainfragment_layout_image_time);
		contentText = (TextView) headerView
				.findViewById(R.id.helpmainfragmnet_listview_text_content);
		picView1 = (ImageView) headerView
				.findViewById(R.id.helpmainfragmnet_image_pic1);
		picView2 = (ImageView) headerView
				.findViewById(R.id.helpmainfragmnet_image_pic2);
		picView3 = (ImageView) headerView
				.findViewById(R.id.helpmainfragmnet_image_pic3);
		userLayout = (LinearLayout) headerView
				.findViewById(R.id.helpmainfragmnet_listview_item_layoutback1);

		cainaIcon = (ImageView) headerView
				.findViewById(R.id.helpmainfragmnet_image_caina);

		// Header and footer are added before setAdapter, an order that older ListView versions
		// require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footView);

		listView.setOnScrollListener(new HelpListScrollListener(this));
		adapter = new HelpDetailAdapter(this);

		listView.setAdapter(adapter);
	}

	public ImageView cainaIcon;

	/**
	 * Copies helpItem into the header views, so helpItem must be set first. The author picture
	 * gets a click listener only when headPhoto is present.
	 */
	final void fillHelpData() {
		if (!StringUtils2.isEmpty(helpItem.headPhoto)) {
			imageLoader.displayImage(userPic,
					helpItem.headPhoto, new CacheWorker.Builder(0, 0)
									.setLoadingImage(R.drawable.all_icon_img2x)
									);
			userPic.setOnClickListener(new HelpAuthorClickListener(this));
		} else {
			userPic.setImageBitmap(defaultBitmap);
		}
		userNameText.setText(helpItem.nickname);

		zanText.setText(helpItem.careNum);

		// Only the exact string "1" marks the post as already cared for; any other value, null
		// included, leaves zanText unselected.
		if ("1".equals(helpItem.isCare)) {
			zanText.setSelected(true);
		} else {
			zanText.setSelected(false);
		}

		// The delete menu button shows only when the logged-in user's uiId matches the post
		// author's uiId.
		if (AppHelper.getUserInfo(getApplicationContext()).uiId
				.equals(helpItem.uiId)) {
			moreButton.setVisibility(View.VISIBLE);
		} else {
			moreButton.setVisibility(View.GONE);
		}
		zanText.setOnClickListener(new LikeClickListener2(this));

		hanText.setText(helpItem.helpNum);

		// Only the state "0" hides the adopted icon; any other value, null included, shows it.
		if ("0".equals(helpItem.state)) {
			cainaIcon.setVisibility(View.GONE);
		} else {
			cainaIcon.setVisibility(View.VISIBLE);
		}

		contentText.setText(helpItem.content);

		// A numeric createDate is shown as relative time, a non-numeric one as received, and an
		// empty one as blank.
		if (!StringUtils2.isEmpty(helpItem.createDate)) {
			if (StringUtils2.isNumeric(helpItem.createDate)) {
				timeText.setText(TimeFormatter.formatTimeAgo(Long.parseLong(helpItem.createDate)));
			} else {
				timeText.setText(helpItem.createDate);
			}
		} else {
			timeText.setText("");
		}

		// Each of the three picture slots is shown and made clickable only when its URL is
		// non-empty, and hidden otherwise.
		if (!StringUtils2.isEmpty(helpItem.pic1)) {
			picView1.setVisibility(View.VISIBLE);
			imageLoader.displayImage(picView1,
					helpItem.pic1);
			picView1.setOnClickListener(new HelpPicFirstClickListener(this));
		} else {
			picView1.setVisibility(View.GONE);
		}

		if (!StringUtils2.isEmpty(helpItem.pic2)) {
			picView2.setVisibility(View.VISIBLE);
			imageLoader.displayImage(picView2,
					helpItem.pic2);
			picView2.setOnClickListener(new HelpPicSecondClickListener(this));
		} else {
			picView2.setVisibility(View.GONE);
		}

		if (!StringUtils2.isEmpty(helpItem.pic3)) {
			picView3.setVisibility(View.VISIBLE);
			imageLoader.displayImage(picView3,
					helpItem.pic3);
			picView3.setOnClickListener(new HelpPicThirdClickListener(this));
		} else {
			picView3.setVisibility(View.GONE);
		}

		// Values above 1 are shown in kilometres exactly as received ("2.3" gives "2.3公里"); values
		// up to 1 are multiplied into metres as a float, so "0.5" gives "500.0米" and "1" gives
		// "1000.0米".
		if (!StringUtils2.isEmpty(helpItem.distance)) {
			if (Float.parseFloat(helpItem.distance) > 1) {
				distanceText.setText(String.valueOf(helpItem.distance) + "公里");
			} else {
				distanceText.setText(String.valueOf(Float
						.parseFloat(helpItem.distance) * 1000) + "米");
			}

		} else {
			distanceText.setText("0公里");
		}
		distanceText.setOnClickListener(this);
	}

	/**
	 * The dialog is built once on first use and the same instance is shown again after that.
	 */
	private void showDeleteDialog() {
		if (deleteDialog == null) {
			deleteDialog = new FeedCheckDialog(HelpDetailActivity.this,
					getApplicationContext());
			deleteDialog.setButtonTexts(
					"删除",
					"取消");
			deleteDialog
					.setCallback(new FeedCheckDialogListener(
							this));
		}
		deleteDialog.show();
	}

	/**
	 * Built lazily and reused, in the same way as the delete dialog.
	 */
	final void showActionSheet() {
		if (actionSheet == null) {
			actionSheet = new CircleDeleteDialog(HelpDetailActivity.this,
					getApplicationContext());
			actionSheet.setCallback(new DeleteThemeDialogListener(this));
		}
		actionSheet.show();

	}

	/**
	 * Asks for the carers of this post using the same page size as the comment list; helpItem must
	 * be set.
	 */
	final void loadCareList() {
		Map postMap = new HashMap();
		postMap.put("id", helpItem.id);
		postMap.put("pageCount", pageSize);
		careListRequest.loadCareList(postMap);
	}

	/**
	 * Steps the amplitude through fixed bands, so for example 12000 falls in the 11000 to 15000
	 * band and shows amp4, and anything at 24000 or above shows amp7.
	 */
	final void updateVoiceLevelIcon() {
		if (amplitude < 3000) {
			voiceLevelIcon.setImageResource(R.drawable.amp1);
		} else if (amplitude < 6000) {
			voiceLevelIcon.setImageResource(R.drawable.amp2);
		} else if (amplitude < 11000) {
			voiceLevelIcon.setImageResource(R.drawable.amp3);
		} else if (amplitude < 15000) {
			voiceLevelIcon.setImageResource(R.drawable.amp4);
		} else if (amplitude < 20000) {
			voiceLevelIcon.setImageResource(R.drawable.amp5);
		} else if (amplitude < 24000) {
			voiceLevelIcon.setImageResource(R.drawable.amp6);
		} else {
			voiceLevelIcon.setImageResource(R.drawable.amp7);
		}
	}

	/**
	 * The intent supplies the post id and its author's id; the user info must load here because
	 * the owner check reads uiId from it.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.helpdetailactivitylayout);

		Intent receivedIntent = getIntent();
		String userId = "";
		if (receivedIntent != null) {
			helpId = receivedIntent.getStringExtra("helpid");
			userId = receivedIntent.getStringExtra("userId");
		}

		currentUser = AppHelper.getUserInfo(getApplicationContext());

		// A missing "userId" extra leaves userId null, and equals(null) is false, so isOwner ends
		// up false.
		if (currentUser.uiId.equals(userId)) {
			isOwner = true;
		} else {
			isOwner = false;
		}
		initViews();

		// Created after the views; onDestroy releases it and sets the field to null.
		mediaPlayer = new MediaPlayer();
	}

	boolean isOwner = false;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.helpdetailactivity_image_return:
			finish();
			overridePendingTransition(R.anim.anim_bull,
					R.anim.push_right_out);
			break;
		case R.id.helpdetailactivity_image_more:
			showDeleteDialog();
			break;
		case R.id.helpmainfragment_layout_image_distance:
			// Opens the map for the post's location, which needs helpItem to be loaded.
			MapLauncher.openMapForLocation(HelpDetailActivity.this, helpItem);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.anim_bull);
			break;
		// The "more" button and the whole carer row both open the same care-list screen for this
		// post id.
		case R.id.helpmainfragmnet_image_carelistmore:
		case R.id.helpmainfragmnet_listview_item_layoutback3:

			Intent intent = new Intent(HelpDetailActivity.this, HelpCareListActivity.class);
			intent.putExtra("helpid", helpId);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.anim_bull);

			break;
		default:

			break;
		}

	}

	/**
	 * Releases the player and the shared default bitmap; the bitmap field is set to null after
	 * recycle so nothing here draws it again.
	 */
	@Override
	public void onDestroy() {
		// Handled at once, before mediaPlayer is cleared below, so a playing voice stops with the screen.
		handler.handleMessage(handler.obtainMessage(3));
		if (defaultBitmap != null) {
			defaultBitmap.recycle();
			defaultBitmap = null;
		}

		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;
		super.onDestroy();
	}

	/**
	 * Back first closes an open face panel and only finishes the screen once the panel is hidden;
	 * it always returns true, so the default back handling never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		switch (keyCode) {
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_BACK:
			if (faceLayout.isPanelHidden()) {
				finish();
				overridePendingTransition(R.anim.anim_bull,
						R.anim.push_right_out);
			} else {
				faceLayout.hidePanel();
			}
			handled = true;
			break;
		}
		return handled;
	}

	/**
	 * Hit-tests the touch against the voice button's position in the window, using a box of
	 * gridWidth by panelHeight from its top-left corner.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no external storage the touch is refused before any recording state changes.
		if (!Environment.getExternalStorageDirectory().exists()) {
			Toast.makeText(this, "No SDCard", 1).show();
			return false;
		}

		// While the voice button is hidden, touches are not treated as recording gestures.
		if (faceLayout.voiceTextView.getVisibility() == View.GONE) {
			return false;
		}

		int[] location = new int[2];
		faceLayout.voiceTextView.getLocationInWindow(location);

		int top_bar = location[1];

		int left_bar = location[0];

		int action = event.getAction();

		float x = event.getX();

		float y = event.getY();

		// A press starts recording only in phase 1, inside the button box, and when recordState is
		// not already RECORDING.
		if (action == MotionEvent.ACTION_DOWN && recordPhase == 1) { // 按下

			if (y >= top_bar && x >= left_bar && y <= top_bar + faceLayout.panelHeight
					&& x <= left_bar + faceLayout.gridWidth) {

				if (recordState != STATE_RECORDING) {
					voiceLayout.setVisibility(View.VISIBLE);
					voiceIcon.setVisibility(View.VISIBLE);
					voiceLevelIcon.setVisibility(View.VISIBLE);
					voiceCancelIcon.setVisibility(View.GONE);

					faceLayout.voiceTextView.setText("松开 结束");

					faceLayout.voiceTextView
							.setBackgroundResource(R.drawable.yuyin_luzhi_pressed);

					// The phase is set to 2 and message 3 is sent before the recorder is created,
					// so the matching release handling applies even if the start fails.
					recordPhase = 2;
					handler.sendEmptyMessage(3);
					audioRecorder = new VoiceRecorder(
							VoiceFiles.createFreshFile());
					recordState = STATE_RECORDING;

					isVoiceCancelable = true;
					try {
						audioRecorder.startRecording();
						new Thread(voiceRunnable).start();
					} catch (IOException e) {
						e.printStackTrace();
						recordState = STATE_IDLE;
						recordPhase = 1;
						voiceLayout.setVisibility(View.GONE);
						faceLayout.voiceTextView
								.setBackgroundResource(R.drawable.yuyin_luzhi_normal);
						faceLayout.voiceTextView.setText("按住 说话");
					}

				}

			}

		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& recordPhase == 2) { // 放开
			voiceLayout.setVisibility(View.GONE);

			faceLayout.voiceTextView
					.setBackgroundResource(R.drawable.yuyin_luzhi_normal);
			faceLayout.voiceTextView.setText("按住 说话");
			voiceHintText.setText("手指上划,取消发送");
			voiceHintText
					.setBackgroundResource(R.color.transparents);
			recordPhase = 1;


			// Cleared before the result message is queued; with top_bar 1500 and barWidth 100, a
			// release at y 1350 cancels and one at y 1450 sends.
			isVoiceCancelable = false;
			// released above the button: cancel (2), otherwise send (0)
			if (y < top_bar - faceLayout.barWidth) {
				// When recordSeconds is below 1, the message is delayed by 600 ms instead of being
				// posted at once.
				if (recordSeconds >= 1) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessageDelayed(2,
							600);
				}
			} else {
				// The send path uses the same one-second split as the cancel path, so a 0.4-second
				// recording queues message 0 after 600 ms.
				if (recordSeconds >= 1) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessageDelayed(
							0, 600);
				}
			}

		} else if (recordPhase == 2) {
			// Moves during phase 2 switch the overlay between its cancel hint and its recording
			// hint, using the same line above the button that decides cancel on release.
			if (y < top_bar - faceLayout.barWidth) {
				voiceHintText.setText("松开手指,取消发送");
				voiceHintText.setBackgroundResource(R.drawable.yuyin_text_back);
				faceLayout.voiceTextView.setText("松开手指,取消发送");
				voiceIcon.setVisibility(View.GONE);
				voiceLevelIcon.setVisibility(View.GONE);

				voiceCancelIcon.setVisibility(View.VISIBLE);

			} else {
				voiceIcon.setVisibility(View.VISIBLE);
				voiceLevelIcon.setVisibility(View.VISIBLE);
				voiceCancelIcon.setVisibility(View.GONE);
				voiceHintText.setText("手指上划,取消发送");

				faceLayout.voiceTextView.setText("松开 结束");

				voiceHintText
						.setBackgroundResource(R.color.transparents);

			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Message 10 is posted once, on the first time the window gains focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isFirstFocus && hasFocus) {
			isFirstFocus = false;

			handler.sendEmptyMessage(10);
		}
	}

}
