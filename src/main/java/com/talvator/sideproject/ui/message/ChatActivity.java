/*
 * Runs a one-to-one chat screen with the user whose ID, nickname and avatar URL arrive as intent
 * extras. onCreate loads the first page of history through MessageLoader into historyHandler, and
 * registers a receiver for new-message broadcasts that onDestroy unregisters. Replies to sent
 * messages go to replyHandler, and onTouchEvent drives press-to-talk recording through
 * voiceHandler. Recording state is spread across several static fields shared by every instance,
 * and the static instance field holds this activity from onCreate until onDestroy.
 */
package com.talvator.sideproject.ui.message;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.cache.CacheManager;
import com.talvator.sideproject.http.manager.message.MessageLoader;
import com.talvator.sideproject.http.manager.message.MessageSender;
import com.talvator.sideproject.http.manager.message.MyPushMessageReceiver;
import com.talvator.sideproject.model.session.MessageSession;
import com.talvator.sideproject.session.AppSession;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.face.FaceLayout;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshListView;
import com.talvator.sideproject.ui.newview.refrash.RefreshMode;
import com.talvator.sideproject.ui.newview.views.CircleImageView;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;
import com.talvator.sideproject.util.audio.AudioFileProvider;
import com.talvator.sideproject.util.audio.AudioRecorder;
import com.talvator.sideproject.util.common.EmojiUtils;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.util.image.ImageLoader;
import com.talvator.sideproject.util.time.TimeUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天详细界面
 * 
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ChatActivity";
	/**引用ChatActivity单例*/
	public static ChatActivity instance;
	/**目标用户ID（键）*/
	public static final String DEST_USER_KEY = "dest_user_key";
	/**昵称（键）*/
	public static final String NICKNAME_KEY = "nickname_key";
	/**头像URL（键）*/
	public static final String HEAD_URL_KEY = "head_url_key";
	
	/**
	 * These record-state codes are compared against lastRecordState. The field recordState uses
	 * its own scheme instead: 1 means idle and 2 means recording.
	 */
	static int STATE_NORMAL = 0;// 正常状态
	static int STATE_RECORDING = 1;//录制语音状态
	static int STATE_CANCEL = 2;//取消发送语音状态
	/**
	 * Being static, this value outlives the activity. A press starts a new recording only while it
	 * differs from STATE_RECORDING.
	 */
	static int lastRecordState = 0;//上一语音状态
	static int MAX_RECORD_SECONDS = 15;//最长语音时间长度秒
	static int VOICE_TYPE = 1;
	/**
	 * Read by updateVolumeIcon to choose one of seven amplitude icons.
	 */
	static double currentVolume = 0;//当前语音的音量
	static float recordSeconds = 0;//当前语音的秒数
	static boolean isRecording = true;//是否正在录音

	/**标题内容（文本部分）*/
	private TextView titleText;
	/**状态与距离信息*/
	private TextView infoText;
	/**头像*/
	private CircleImageView avatarView;
	/**更多按钮*/
	private ImageButton moreButton;
	/**表情布局*/
	FaceLayout faceLayout;
	/**语音布局*/
	RelativeLayout voiceLayout;
	/**语音文本*/
	TextView voiceHintText;
	/**取消图标*/
	private ImageView cancelIcon;
	/**话筒图标*/
	private ImageView micIcon;
	/**音量图标*/
	private ImageView volumeIcon;
	MediaPlayer mediaPlayer;
	/**消息列表*/
	PullToRefreshListView messageList;
	MessageLoader messageLoader;
	MessageSender messageSender;
	ChatScrollListener scrollListener;
	/**一页的条数*/
	int pageSize = 20;
	
	LoadingDialog loadingHelper;
	/**目标用户ID*/
	String destUserId;	
	private String nickname;
	private String headUrl;
	private ImageLoader imageLoader;
	int recordState = 1;// 1 未录音，2 录音中
	boolean isSoundPlaying = false;
	/**
	 * Empty rather than null by default.
	 */
	String draftText = "";
	/**录音机,可用于录音操作*/
	AudioRecorder recorder;
	/**表情页（总）*/
	HashMap emojiMap;
	/**计算录音时长的任务*/
	private Runnable recordTimer = new RecordTimerTask(this);
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private BroadcastReceiver messageReceiver = new NewMessageReceiver(this);

	/**消息处理器*/
	Handler historyHandler = new HistoryHandler(this, Looper.getMainLooper());
	Handler voiceHandler = new VoiceHandler(this);
	Handler replyHandler = new ReplyHandler(this, Looper.getMainLooper());

	/**显示时间与距离信息*/
	private void showRecordInfo(long seconds, double kilometers) {
		// Produces the formatted time, then " | ", then the raw kilometre value. For example,
		// kilometers 2.5 appends "2.5千米 " after the time text.
		infoText.setText(new StringBuffer()
				.append(TimeUtil.formatTime(seconds))
				.append(" | ").append(kilometers).append("千米 ").toString());
	}

	/**发送语音（路径，时间长度）*/
	private void sendSoundMessage(String path, String timeLong) {
		// A voice message carries no text. It is sent with type "sound", the file path and its
		// length, with loadingHelper covering the wait for the reply on replyHandler.
		String text = null;
		MessageSession messageSession = AppSession
				.get(getApplicationContext());
		messageSender
				.send(text, "sound", path, timeLong, destUserId, messageSession);
		loadingHelper.show();
	}

	/**更新当前音量图标*/
	final void updateVolumeIcon() {
		// Each branch tests an upper bound, so the first match wins. For example, a volume of 7000
		// fails the tests for 3000 and 6000, passes the test for 11000 and shows amp3. Any value
		// of 24000 or more shows amp7.
		if (currentVolume < 3000)
			volumeIcon.setImageResource(R.drawable.amp1);
		else if (currentVolume < 6000)
			volumeIcon.setImageResource(R.drawable.amp2);
		else if (currentVolume < 11000)
			volumeIcon.setImageResource(R.drawable.amp3);
		else if (currentVolume < 15000)
			volumeIcon.setImageResource(R.drawable.amp4);
		else if (currentVolume < 20000)
			volumeIcon.setImageResource(R.drawable.amp5);
		else if (currentVolume < 24000)
			volumeIcon.setImageResource(R.drawable.amp6);
		else
			volumeIcon.setImageResource(R.drawable.amp7);
	}

	/**加载头像*/
	public void loadAvatar(ImageView avatarView, String userHeadUrl) {
		// Passing a null view is a no-op. An empty or null URL leaves whatever image the view
		// already has.
		if (avatarView == null)
			return;
		if (!TextUtils.isEmpty(userHeadUrl)) {
			imageLoader.loadImage(
					avatarView,
					userHeadUrl,
					new CacheWorker.Builder(0, 0)
							.setLoadingImage(R.drawable.all_icon_img2x));
		}
	}

	/**加载视图*/
	public void initViews() {
		titleText = (TextView) findViewById(R.id.chatmainfragment_text_title);
		infoText = (TextView) findViewById(R.id.chatmainfragment_state_distance_info);
		avatarView = (CircleImageView) findViewById(R.id.chatmainfragmnet_user_photo);
		messageList = (PullToRefreshListView) findViewById(R.id.chatmainfragmnet_listview);
		moreButton = (ImageButton) findViewById(R.id.chatmainfragment_image_more);
		faceLayout = (FaceLayout) findViewById(R.id.chat_facelayout);
		voiceLayout = (RelativeLayout) findViewById(R.id.yuyin_recode_layout);
		voiceHintText = (TextView) findViewById(R.id.yuyin_recode_textview_);
		cancelIcon = (ImageView) findViewById(R.id.yuyin_recode_image_return);
		micIcon = (ImageView) findViewById(R.id.yuyin_recode_image_icon);
		volumeIcon = (ImageView) findViewById(R.id.yuyin_recode_image_iconvoice);
		// Clicks on the avatar and the more button both go to onClick, which tells them apart by
		// view ID.
		avatarView.setOnClickListener(this);
		faceLayout.init(new FaceItemListener(this), voiceHandler);
		moreButton.setOnClickListener(this);
		scrollListener = new ChatScrollListener(this);
		messageList.a(scrollListener);
		// The player is created here and released in onDestroy.
		mediaPlayer = new MediaPlayer();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on key-down only, as a click on the more button, which finishes the
		// activity with its custom animation. The event is still passed to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			moreButton.performClick();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only when both the request code and the result code are 105 and extras are present.
		// In that case it rebuilds the emoji list, inserts the entry item at index 0 ahead of the
		// loaded faces, and refreshes the pager.
		if (requestCode == 105 && resultCode == 105 && data != null) {
			if (data.getBooleanExtra("isdown", false)) {
				EmojiUtils.init(getApplicationContext());
				faceLayout.faceList = EmojiUtils
						.getFaceList(getApplicationContext());
				Map item = new HashMap();
				item.put("logo", R.drawable.all_icon_emt);
				faceLayout.faceList.add(0, item);
				faceLayout.facePager.refresh(faceLayout.pagerState);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.chatmainfragment_image_more) {
			// The more button closes the chat. Clicks on the send button take the empty branch
			// below and do nothing here.
			ChatActivity.this.finish();
			this.overridePendingTransition(R.anim.anim_bull,
					R.anim.push_right_out);
		} else if (v.getId() == R.id.chatmainfragment_button_send) {
		} else if (v.getId() == R.id.chatmainfragmnet_user_photo) {// 点击头像
			Intent intent = new Intent(this, PersonHomeActivity.class);
			intent.putExtra("userid", destUserId);
			intent.putExtra("username", nickname);
			intent.putExtra("headpic", headUrl);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.anim_bull);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that other code can reach the live chat through the static field. onDestroy
		// clears it.
		instance = this;
		setContentView(R.layout.chat_activity_layout);
		// The sender and loader must exist before initViews, and initViews must run before the
		// intent extras are applied, because titleText and avatarView are assigned there.
		messageSender = new MessageSender(this, replyHandler);
		messageLoader = MessageLoader.getInstance(getApplicationContext());
		initViews();
		loadingHelper = new LoadingDialog(this);
		imageLoader = new ImageLoader(this);
		Intent callerIntent = getIntent();
		emojiMap = CacheManager.getInstance().getMap(
				getApplicationContext());
		if (callerIntent != null) {
			destUserId = callerIntent.getStringExtra(DEST_USER_KEY);
			nickname = callerIntent.getStringExtra(NICKNAME_KEY);
			headUrl = callerIntent.getStringExtra(HEAD_URL_KEY);
			titleText.setText(nickname);
			loadAvatar(avatarView, headUrl);
		}
		// Requests the first page, offset 0 with 20 items. The loading dialog shown next waits for
		// historyHandler.
		messageLoader.loadMessages(historyHandler, destUserId, 0, pageSize);
		loadingHelper.show();
		// With both refresh directions on, pulling down and pulling up each run
		// ChatRefreshListener, and the two labels tell them apart.
		messageList.setMode(RefreshMode.BOTH);// 两者都使用
		messageList.getLoadingLayout(false, true).setPullLabel("上拉加载最新");
		messageList.getLoadingLayout(true, false).setPullLabel("下拉加载更多");
		messageList.setOnRefreshListener(new ChatRefreshListener(this));
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MyPushMessageReceiver.ACTION_NEW_MESSAGE);
		registerReceiver(messageReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(messageReceiver);
		mediaPlayer.release();
		instance = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = false;
		// Without external storage, a toast is shown and the event is reported as not handled.
		if (!Environment.getExternalStorageDirectory().exists()) {
			Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
		} else {
			// While the record button is hidden, touches are ignored and super.onTouchEvent is not
			// called.
			if(faceLayout.recordButton.getVisibility() == View.GONE)
				return res;
			int[] location = new int[2];
			faceLayout.recordButton.getLocationInWindow(location);
			int top = location[1];
			int left =  location[0];
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();
			Logger.d(TAG, "x= " + x + "y= " + y);
			if (action == MotionEvent.ACTION_DOWN
					&& (recordState == 1)) {// 按下按钮
				// A press starts recording only if it lands inside the button rectangle, from its
				// window location plus recordButtonWidth and recordButtonHeight, and only while
				// recordState is 1.
				if (y >= top
						&& x >= left
						&& y <= top + faceLayout.recordButtonHeight
						&& x <= left + faceLayout.recordButtonWidth) {
					if (lastRecordState != STATE_RECORDING) {
						currentVolume = 0;
						recordSeconds = 0;
						voiceLayout.setVisibility(View.VISIBLE);
						micIcon.setVisibility(View.VISIBLE);
						volumeIcon.setVisibility(View.VISIBLE);
						cancelIcon.setVisibility(View.GONE);
						faceLayout.recordButton.setText("松开 结束");
						faceLayout.recordButton
								.setBackgroundResource(R.drawable.yuyin_luzhi_pressed);
						recordState = 2;
						// Posts code 3 to voiceHandler before the recorder is created.
						voiceHandler.sendEmptyMessage(3);
						recorder = new AudioRecorder(
								AudioFileProvider.create());
						lastRecordState = STATE_RECORDING;
						isRecording = true;
						// If the recorder throws when starting, the stack trace is printed and the
						// timer thread is not started. recordState has already been set to 2.
						try {
							recorder.start();
							new Thread(recordTimer).start();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else if ((action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
					&& recordState == 2) {
				// 松开手指
				voiceLayout.setVisibility(View.GONE);
				faceLayout.recordButton
						.setBackgroundResource(R.drawable.yuyin_luzhi_normal);
				faceLayout.recordButton.setText("按住 说话");
				voiceHintText.setText("手指上划,取消发送");
				voiceHintText
						.setBackgroundResource(R.color.transparents);
				recordState = 1;
				isRecording = false;
				// Lifting the finger more than cancelDistance above the button posts code 2, and
				// any other release posts code 0. For example, with top 1500 and cancelDistance
				// 200, a release at y 1250 is below the threshold of 1300 and posts 2. Recordings
				// shorter than one second post the same code after a 600 ms delay.
				if (y < top - faceLayout.cancelDistance) {
					if (recordSeconds >= 1) {
						voiceHandler.sendEmptyMessage(2);
					} else {
						voiceHandler.sendEmptyMessageDelayed(2, 600);
					}
				} else {
					if (recordSeconds >= 1) {
						voiceHandler.sendEmptyMessage(0);
					} else {
						voiceHandler.sendEmptyMessageDelayed(0, 600);
					}
				}
			} else if (recordState == 2) {// 触摸移动
				if (y < top - faceLayout.cancelDistance) {
					voiceHintText.setText("松开手指,取消发送");
					voiceHintText
							.setBackgroundResource(R.drawable.yuyin_text_back);
					faceLayout.recordButton.setText("松开手指,取消发送");
					micIcon.setVisibility(View.GONE);
					volumeIcon.setVisibility(View.GONE);
					cancelIcon.setVisibility(View.VISIBLE);
				} else {
					micIcon.setVisibility(View.VISIBLE);
					volumeIcon.setVisibility(View.VISIBLE);
					cancelIcon.setVisibility(View.GONE);
					voiceHintText.setText("手指上划,取消发送");
					faceLayout.recordButton.setText("松开 结束");
					voiceHintText
							.setBackgroundResource(R.color.transparents);
				}
			}
			// Reached for every event on this path, including a DOWN outside the button.
			res = super.onTouchEvent(event);
		}
		return res;
	}
}
