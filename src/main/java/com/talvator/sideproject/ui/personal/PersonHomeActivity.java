/*
 * Shows a user's profile page with three tabs (feed, help requests, challenges), each held in its
 * own ListView with an adapter and a footer, while one shared header view is moved to whichever
 * list is on screen. onCreate builds the request objects with the Handlers made in the
 * constructor, reads the target user from the intent and decides whether this is the viewer's own
 * profile. The first time the window gains focus, the feed and the user info are loaded; a tab
 * loads its list only when its click finds the list empty. Each list loader clears a boolean gate
 * before sending, sends userId, a page size and either a time cursor or a page number, and gets
 * its reply through requestHandler. HelpReceiver keeps the help list in step with app broadcasts,
 * and onActivityResult handles cover uploads and results from the screens this one opens.
 */
package com.talvator.sideproject.ui.personal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.framework.imageloader.CacheWorker;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.model.NearbyUser;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.model2.FileEntry;
import com.talvator.sideproject.database.FeedNearDao;
import com.talvator.sideproject.database.HelpInfoDao;
import com.talvator.sideproject.http.manager.feed.FeedListManager;
import com.talvator.sideproject.http.manager.feed.LikeTask;
import com.talvator.sideproject.http.manager.game.GameAddFollowApi;
import com.talvator.sideproject.http.manager.help.HelpListTask;
import com.talvator.sideproject.http.manager.request.BackgroundRequest;
import com.talvator.sideproject.http.manager.request.ChallengeListLoader;
import com.talvator.sideproject.http.manager.request.PersonalInfoLoader;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.message.MessageDetailActivity;
import com.talvator.sideproject.ui.newview.FeedCheckDialog;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.PicCameraDialog;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.image.BitmapUtils;
import com.talvator.sideproject.image.PhotoPicker;
import com.talvator.sideproject.imagecache.RemoteImageLoader;
import com.talvator.sideproject.util.text.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is the click listener for the back and menu buttons, the header view (through
 * setClickListener) and the two dialogs built with it; onClick dispatches on the view id.
 */
public class PersonHomeActivity extends BaseActivity implements View.OnClickListener{
	
	private ViewFlipper tabFlipper;//tab标签页切换
	private ImageButton backButton;
	private ListView feedList;
	View feedFooter;
	ProgressBar feedLoadingBar;
	TextView feedEmptyText;
	RemoteImageLoader avatarLoader;
	FeedAdapter feedAdapter;
	public Handler feedHandler;
	public Handler requestHandler;
	Handler followHandler;
	/**
	 * Feed rows in display order; the createDate of the last entry is the cursor for the next
	 * page.
	 */
	ArrayList<FeedItem> feedItems = new ArrayList<FeedItem>();
	LoadingDialog loadingDialog;
	private boolean firstResume = true;
	private int feedPage = 1;
	/**
	 * Page size sent as pageCount by all three list loaders.
	 */
	private int pageSize = 20;
	public int feedFirstVisible = -1;
	public int feedLastVisible = -1;
	PersonHomeAdapter helpAdapter;
	ArrayList<NearbyUser> helpItems = new ArrayList<NearbyUser>();
	private int helpPage = 1;
	/**
	 * Gate for help loading: true means a new request may start; loadHelpList clears it before
	 * sending.
	 */
	boolean helpLoaded = true;
	public int helpFirstVisible = -1;
	public int helpLastVisible = -1;
	/**
	 * Raw list; an empty list makes the challenge tab load its first page when selected.
	 */
	public ArrayList challengeItems = new ArrayList();
	/**
	 * Sent as pageNumber, so challenges page by number while feed and help page by time cursor.
	 */
	int challengePage = 1;
	/**
	 * Gate for challenge loading, cleared by loadChallengeList before it sends.
	 */
	boolean challengeLoaded = true;
	/**
	 * Single header instance; moveHeaderTo reattaches it to the list of the visible tab.
	 */
	PersonHomeHeaderView profileHeader;
	/**
	 * Target user id from the "userid" extra, sent as userInfoId in every list and info request
	 * and as followId when following.
	 */
	String userId;
	private String userName;
	private String headPic;
	private ImageButton menuButton;
   RemoteImageLoader backgroundLoader; 
	BackgroundRequest uploadRequest;
	LikeTask likeRequest;
	private TextView nameText;
	private PicCameraDialog photoPicker;
	PhotoPicker imagePicker;
	
	PersonalInfoLoader userInfoRequest;
	FeedListManager feedRequest;
	HelpListTask helpRequest;
	private ListView helpList;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives as long as the activity.
	 */
	private PersonHomeActivity.HelpReceiver helpReceiver;
	/**
	 * Decoded in onCreate, then recycled and set to null in onDestroy.
	 */
	public Bitmap defaultBitmap;
	public ChallengeListLoader challengeRequest;
	private ListView challengeList;
	View helpFooter;
	ProgressBar helpLoadingBar;
	TextView helpEmptyText;
	View challengeFooter;
	ProgressBar challengeLoadingBar;
	TextView challengeEmptyText;
	PersonGameAdapter challengeAdapter;
	public int challengeFirstVisible = -1;
	public int challengeLastVisible = -1;
	/**
	 * Set in onCreate by comparing the logged-in uiId with userId; it drives the header layout,
	 * the menu button, cover changes and which help broadcasts add rows.
	 */
	boolean isOwnProfile = true;
	/**
	 * Chooses the remove-follow or add-follow URL when the follow control is clicked; starts
	 * false.
	 */
	boolean isFollowing = false;
	GameAddFollowApi followRequest;
	HelpInfoDao helpStore;
	FeedNearDao feedStore;
	FeedCheckDialog moreMenuDialog;

	/**
	 * Handlers are built here so they exist before onCreate passes them on: feedHandler to the
	 * cover upload, requestHandler to the list, like and info requests, followHandler to the
	 * follow request.
	 */
	public PersonHomeActivity(){
		feedHandler = new PersonHomeHandler(this);
		requestHandler = new RequestHandler(this);
		followHandler = new FollowHandler(this);
	}

	/**
	 * Linear search returning the first index whose id equals id, or -1 when none matches or the
	 * list is empty; every item must have a non-null id.
	 */
	private int findHelpIndex(String id) {
		int index = -1;
		for(int i = 0; i < helpItems.size();++i) {
			NearbyUser help = helpItems.get(i);
			if(help.id.equals(id)) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * A null file does nothing; otherwise the loading dialog is shown before the upload starts,
	 * and the upload reports through feedHandler.
	 */
	private void uploadCover(FileEntry file) {
		if(file != null) {
			loadingDialog.show();
			uploadRequest.setBackground(file);
			
		}
	}

	/**
	 * Builds the feed request: live location if known, otherwise stored coordinates, plus the time
	 * cursor, page size, userInfoId and the current user's loginCode.
	 */
	void loadFeedList(boolean showLoading) {
		// needLoadFeed is the only gate: it is cleared before any request is built, so a second
		// call does nothing until the reply (or a missing location) sets it true again.
		if(needLoadFeed == true) {
			needLoadFeed = false;
			Map params = new HashMap();
			// A live location takes precedence over the coordinates saved in the "side"
			// preferences.
			if (AppHelper.location != null) {
				params.put("px", AppHelper.location.getLatitude());
				params.put("py", AppHelper.location.getLongitude());
			} else {
				SharedPreferences preferences = getSharedPreferences("side",Context.MODE_PRIVATE);
				// The values are stored as floats and widened to double only for the zero test;
				// the map gets the boxed float values read again.
				double latitude = preferences.getFloat("px", 0);
				double longitude = preferences.getFloat("py", 0);
				// Stored coordinates count unless both are zero; getFloat defaults to 0,
				// so a missing key and a stored 0,0 both fall through to starting location and
				// returning without a request.
				if (latitude != 0 || longitude != 0) {
					params.put("px", preferences.getFloat("px", 0));
					params.put("py", preferences.getFloat("py", 0));
				} else {
					if(AppHelper.activityHelper != null) {
						if(AppHelper.activityHelper.isLocating == false) {
							AppHelper.activityHelper.startLocation();
						}
					}
					Toast.makeText(getApplicationContext(),"正在定位请稍后", Toast.LENGTH_SHORT).show();
					// Reopens the gate so a later call can retry once a location exists.
					needLoadFeed = true;
					return;
				}
			}
			// The first page sends no pageCurMaxTime; with 20 rows loaded, the 20th row's
			// createDate is sent as the cursor.
			if(feedItems != null && feedItems.size() > 0) {
				FeedItem feed = feedItems.get(feedItems.size()-1);
				params.put("pageCurMaxTime", feed.createDate);
			}
			params.put("pageCount", pageSize);
			params.put("userInfoId", userId);
			if(showLoading == true) loadingDialog.show();
			feedRequest.fetchFeedList(params,"http://server.example//serv/feed!myFeedList.action",
					AppHelper.getUserInfo(getApplicationContext()).loginCode);
		}
	}

	/**
	 * Linear search in feedItems; returns the first index whose id matches, or -1 when none does
	 * or the list is empty.
	 */
	int findFeedIndex(String id) {
		int index = -1;
		for(int i = 0; i < feedItems.size();++i) {
			FeedItem feed = feedItems.get(i);
			if(feed.id.equals(id)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * For the own profile, name and photo come from the stored user info and replace the intent
	 * extras, and a local cover file is used only when the stored current user id equals userId.
	 */
	private void refreshProfile() {
		if(isOwnProfile == true) {
			UserInfo info = AppHelper.getUserInfo(this.getApplicationContext());
			this.userName = info.nickname;
			this.headPic = info.headPhoto;
			SharedPreferences sp = getSharedPreferences("SharedPreferences",
					Context.MODE_PRIVATE);
			String currentUserId = sp.getString("curuser_id", "");
			// An empty stored id never matches, so no cover file is read for it.
			if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(this.userId)) {
				String path = sp.getString("local_cover_image", "");
				File coverFile = new File(path);
				// When decoding yields null, the header keeps the cover it already has.
				Bitmap userBg = BitmapUtils.decodeValidFile(coverFile);
				if (userBg != null) {
					profileHeader.setTabIcon(userBg);
				}
			}
		}
		
		// Only a non-empty name is written, so a blank value never clears the header name.
		if(StringUtils2.isEmpty(this.userName) == false) {
			profileHeader.setUserName(this.userName);
		}
		
		// A non-empty URL is loaded remotely with the placeholder drawable shown meanwhile; an
		// empty one sets the placeholder directly.
		if(StringUtils2.isEmpty(this.headPic) == false) {
			avatarLoader.displayImage(profileHeader.userAvatar,this.headPic, new CacheWorker.Builder(0,0).setLoadingImage(R.drawable.all_icon_img2x));
		}else {
			profileHeader.userAvatar.setImageResource(R.drawable.all_icon_img2x);
		}
	}

	/**
	 * Help counterpart of loadFeedList, sending to the help list endpoint through helpRequest,
	 * which was built with kPersonHomeHelpListRequest.
	 */
	void loadHelpList(boolean showLoading) {
		if(helpLoaded == true) {
			helpLoaded = false;
			Map params = new HashMap();
			// Same cursor paging as the feed, but here the cursor is set before the location
			// check; the helpLoaded gate is cleared first and set again on the early return.
			if (helpItems != null && helpItems.size() > 0) {
				NearbyUser help = helpItems.get(helpItems.size() - 1);
				params.put("pageCurMaxTime", help.createDate);
			}
			params.put("pageCount", pageSize);
			params.put("userInfoId", userId);
			if (AppHelper.location != null) {
				params.put("px", AppHelper.location.getLatitude());
				params.put("py", AppHelper.location.getLongitude());
			} else {
				SharedPreferences preferences = getSharedPreferences("side",Context.MODE_PRIVATE);
				double latitude = preferences.getFloat("px", 0);
				double longitude = preferences.getFloat("py", 0);
				if (latitude != 0 || longitude != 0) {
					params.put("px", preferences.getFloat("px", 0));
					params.put("py", preferences.getFloat("py", 0));
				} else {
					if (AppHelper.activityHelper != null) {
						if (AppHelper.activityHelper.isLocating == false) {
							AppHelper.activityHelper.startLocation();
						}
					}
					Toast.makeText(this, "正在定位请稍后", Toast.LENGTH_SHORT).show();
					helpLoaded = true;
					return;
				}
			}
			if(showLoading == true) loadingDialog.show();
			helpRequest.loadList(params,"http://server.example//serv/forHelp!myForHelpList.action",
					AppHelper.getUserInfo(getApplicationContext()).loginCode);
		}
	}

	/**
	 * Sends only userInfoId; the reply comes through requestHandler. It is called on the first
	 * window focus.
	 */
	private void loadUserInfo() {
		Map params = new HashMap();
		params.put("userInfoId", userId);
		userInfoRequest.loadInfo(params);
	}

	/**
	 * Needs no location: it sends the page number, the page size and userInfoId, and clears
	 * challengeLoaded first so that repeated calls are ignored.
	 */
	final void loadChallengeList(boolean showLoading) {
		if(challengeLoaded == true) {
			challengeLoaded = false;
			Map params = new HashMap();
			params.put("pageNumber", challengePage);
			params.put("pageCount", pageSize);
			params.put("userInfoId", userId);
			if(showLoading == true) loadingDialog.show();
			challengeRequest.loadChallenges(params);
		}
	}

	/**
	 * Listens for the five help actions; on API 33 and later the receiver is registered as not
	 * exported, so broadcasts from other apps are not delivered to it.
	 */
	private void registerHelpReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConfig.helpDelete);
		filter.addAction(AppConfig.helpZan);
		filter.addAction(AppConfig.helpComment);
		filter.addAction(AppConfig.helpAdd);
		filter.addAction(AppConfig.helpAccept);
		helpReceiver = new PersonHomeActivity.HelpReceiver();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(helpReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(helpReceiver,filter);
		}
	}
	
	/**
	 * The one header view can have one parent: it moves to the list of the tab being shown.
	 */
	private void moveHeaderTo(ListView list) {
		// Removing from all three lists covers whichever list holds the header; a list that does
		// not hold it is left as it is.
		feedList.removeHeaderView(profileHeader.rootView);
		helpList.removeHeaderView(profileHeader.rootView);
		challengeList.removeHeaderView(profileHeader.rootView);
		// A view that still has a parent cannot be added to another list, so any remaining parent
		// gives it up here.
		if (profileHeader.rootView.getParent() != null) {
			((ViewGroup) profileHeader.rootView.getParent()).removeViewInLayout(profileHeader.rootView);
		}
		// Fresh layout params: the old ones mark a recycled header, which the list would attach
		// without attaching it to the window, so posted image updates would never run.
		profileHeader.rootView.setLayoutParams(new ListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		list.addHeaderView(profileHeader.rootView);
	}

	/**
	 * The dialog is created on first use and reused after that; its callback handles the choice.
	 * The menu button is hidden on the own profile, so only other profiles reach this.
	 */
	private void showMoreMenu() {
		if(moreMenuDialog == null) {
			moreMenuDialog = new FeedCheckDialog(this, this);
			moreMenuDialog.setButtonTexts("加入黑名单", "取消");
			moreMenuDialog.setCallback(new PersonHomeDialogListener(this));
		}
		moreMenuDialog.show();
	}

	

	// Request codes 0 and 1 deliver a new cover image; 100 returns from PersonSetting.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				imagePicker.handlePickedImage(data, this,
						this.getApplicationContext());
				// After picking or capturing, the cover is uploaded only if a file exists at
				// BitmapUtils.uploadPath.
				File cameraFile = new File(BitmapUtils.uploadPath);
				if (cameraFile.exists()) {
					FileEntry uploadFile = new FileEntry();
					uploadFile.file = cameraFile;
					uploadFile.url = BitmapUtils.uploadPath;
					uploadFile.fileName = BitmapUtils.uploadFileName;
					uploadCover(uploadFile);
				}
				break;
			case 1:
				imagePicker.handleCapturedImage(requestHandler,
						this.getApplicationContext());
				File cameraFile1 = new File(BitmapUtils.uploadPath);
				if (cameraFile1.exists()) {
					FileEntry uploadFile = new FileEntry();
					uploadFile.file = cameraFile1;
					uploadFile.url = BitmapUtils.uploadPath;
					uploadFile.fileName = BitmapUtils.uploadFileName;
					uploadCover(uploadFile);
				}
				break;
			// A feed removed elsewhere comes back as "feedid"; its row is dropped, and if none
			// remain the footer shows the empty text and yuantimeLayout is hidden.
			case 111:
				if(data != null && data.hasExtra("feedid")) {
					String feedId = data.getStringExtra("feedid");
					int feedIndex = findFeedIndex(feedId);
					if(feedIndex != -1) {
						feedAdapter.removeItem(feedIndex);
						if(feedAdapter.getCount() == 0) {
							feedEmptyText.setText("暂无数据");
							feedFooter.setVisibility(View.VISIBLE);
							profileHeader.yuantimeLayout.setVisibility(View.GONE);
						}
					}
				}
				break;
			case PersonHomeActivity.kPersonHomeRequestCode:
				// Sets the shared AppHelper.firstLoad flag, then refreshes the header from the
				// stored user info.
				AppHelper.firstLoad = true;
				refreshProfile();
				break;
			// Only redraws the challenge list from its current data.
			case 1001:
				challengeAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.pagerslidingtab_image_icon:
			// The cover can be changed only on the own profile.
			if(isOwnProfile == true) {
				photoPicker.show();
			}
			break;
		case R.id.personalmainfragmnet_image_userpic:
			startActivity(new Intent(this, PreviewUserHeadPhotoActivity.class)
					.putExtra(PreviewUserHeadPhotoActivity.PHOTO_URL, headPic));
			overridePendingTransition(R.anim.push_right_in,R.anim.anim_bull);
			break;
		case R.id.personhome_imagebutton_return:
			finish();
			overridePendingTransition(R.anim.anim_bull,
					R.anim.push_right_out);
			break;
		case R.id.personalmainfragment_image_set:
			Intent personSetting = new Intent(this,PersonSetting.class);
			startActivityForResult(personSetting,kPersonHomeRequestCode);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.anim_bull);
			break;
		case R.id.personalmainfragmnet_text_fansi:
		case R.id.personalmainfragmnet_text_fansinum:
			Intent fsIntent = new Intent(this,FansAndFollowActivity.class);
			fsIntent.putExtra("listType", 1);
			startActivity(fsIntent);
			overridePendingTransition(R.anim.push_right_in,R.anim.anim_bull);
			break;
		case R.id.personalmainfragmnet_text_guanzhu:
		case R.id.personalmainfragmnet_text_gznum:
			Intent guanzhuIntent = new Intent(this,FansAndFollowActivity.class);
			guanzhuIntent.putExtra("listType", 2);
			startActivity(guanzhuIntent);
			overridePendingTransition(R.anim.push_right_in,R.anim.anim_bull);
			break;
		case R.id.personalmainfragmnet_text_sixin:
		case R.id.personalmainfragment_image_sixin:
			Intent sixinIntent = new Intent(this,MessageDetailActivity.class);
			sixinIntent.putExtra("fromId", userId);
			if(AppHelper.getUserInfo(this).userId.equals(userId)) {
				sixinIntent.putExtra("toUserId", userId);
			}else {
				sixinIntent.putExtra("toUserId", userId);
			}
			startActivity(sixinIntent);
			overridePendingTransition(R.anim.push_right_in,R.anim.anim_bull);
			break;
		case R.id.personalmainfragmnet_text_isguanzhu:
		case R.id.personalmainfragment_image_isguanzhu:
			Map params = new HashMap();
			params.put("followId", userId);
			// isFollowing picks the endpoint; the reply arrives through followHandler.
			if(isFollowing == true) {
				followRequest.sendRequest(params, "http://server.example//serv/user!deleteUserFollow.action");
			}else {
				followRequest.sendRequest(params, "http://server.example//serv/user!addUserFollow.action");
			}
			break;
		case R.id.personalhome_dynamic_layout:
			// Each tab highlights itself, clears the other two, and moves the header only when the
			// flipper actually changes child, so a repeated tap leaves the list alone. Children 0,
			// 1 and 2 are feed, help and challenges.
			profileHeader.dynamicLayout.setBackgroundResource(R.drawable.tab_red);
			profileHeader.helpLayout.setBackgroundResource(0);
			profileHeader.tiaozhanLayout.setBackgroundResource(0);
			profileHeader.yuantimeLayout.setVisibility(View.VISIBLE);
			if(tabFlipper.getDisplayedChild() != 0) {
				tabFlipper.setDisplayedChild(0);
				moveHeaderTo(feedList);
			}
			// A tab loads only when its list is empty; later pages come from the scroll and footer
			// listeners.
			if(feedItems.size() == 0) {
				loadFeedList(true);
			}
			break;
		case R.id.personalhome_help_layout:
			profileHeader.dynamicLayout.setBackgroundResource(0);
			profileHeader.helpLayout.setBackgroundResource(R.drawable.tab_red);
			profileHeader.tiaozhanLayout.setBackgroundResource(0);
			// The time row (yuantimeLayout) is hidden on the help tab and shown on the other two.
			profileHeader.yuantimeLayout.setVisibility(View.GONE);
			if(tabFlipper.getDisplayedChild() != 1) {
				tabFlipper.setDisplayedChild(1);
				moveHeaderTo(helpList);
			}
			if(helpItems.size() == 0) {
				loadHelpList(true);
			}
			break;
		case R.id.personalhome_tiaozhan_layout:
			profileHeader.dynamicLayout.setBackgroundResource(0);
			profileHeader.helpLayout.setBackgroundResource(0);
			profileHeader.tiaozhanLayout.setBackgroundResource(R.drawable.tab_red);
			profileHeader.yuantimeLayout.setVisibility(View.VISIBLE);
			if(tabFlipper.getDisplayedChild() != 2) {
				tabFlipper.setDisplayedChild(2);
				moveHeaderTo(challengeList);
			}
			if(this.challengeItems.size() == 0) {
				loadChallengeList(true);
			}
			break;
		case R.id.personhome_imagebutton_menu:
			showMoreMenu();
			break;
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the loaders and profileHeader must exist before refreshProfile, the
		// Handlers before the request objects, and the views before any list or footer is wired
		// up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalactivity_layout);
		backgroundLoader =  new RemoteImageLoader(getApplicationContext(),R.drawable.person_back);
		avatarLoader = new RemoteImageLoader(getApplicationContext());
		uploadRequest = new BackgroundRequest(getApplicationContext(),
				feedHandler);
		likeRequest = new LikeTask(getApplicationContext(),
				requestHandler);
		Intent intent = getIntent();
		if(intent != null) {
			userId = intent.getStringExtra("userid");
			userName = intent.getStringExtra("username");
			headPic = intent.getStringExtra("headpic");
		}
		 UserInfo info = AppHelper.getUserInfo(this.getApplicationContext());
		 // A missing user info or an empty uiId makes this someone else's profile.
		 if(info != null && TextUtils.isEmpty(info.uiId) == false && info.uiId.equals(userId)) {
			 isOwnProfile = true;
			 profileHeader = new PersonHomeHeaderView(getApplicationContext(),true);
		 }else {
			 isOwnProfile = false;
			 profileHeader = new PersonHomeHeaderView(getApplicationContext(),false);
		 }
		 refreshProfile();
		 imagePicker = new PhotoPicker();
		 photoPicker = new PicCameraDialog(this,this.getApplicationContext());
		 photoPicker.setCallback(new AvatarDialogClickListener(this));
		 this.userInfoRequest = new PersonalInfoLoader(this.getApplicationContext(),requestHandler);
		 feedRequest = new FeedListManager(this.getApplicationContext(),requestHandler,kPersonHomeFeedListReques);
		 helpRequest = new HelpListTask(this.getApplicationContext(),requestHandler,kPersonHomeHelpListRequest);
		 challengeRequest = new ChallengeListLoader(this.getApplicationContext(),requestHandler);
		 this.followRequest = new GameAddFollowApi(this.getApplicationContext(),followHandler);
		 feedStore = new FeedNearDao(this.getApplicationContext());
		 helpStore = new HelpInfoDao(this.getApplicationContext());
		 registerHelpReceiver();
		 defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_200);
		 loadingDialog = new LoadingDialog(this);
		 backButton = (ImageButton)findViewById(R.id.personhome_imagebutton_return);
		 backButton.setOnClickListener(this);
		 this.menuButton = (ImageButton)findViewById(R.id.personhome_imagebutton_menu);
		 this.menuButton.setOnClickListener(this);
		 if(isOwnProfile == true) {
			 this.menuButton.setVisibility(View.GONE);
		 }else {
			 this.menuButton.setVisibility(View.VISIBLE);
		 }
		 tabFlipper = (ViewFlipper)findViewById(R.id.personhome_viewflipper);
		 nameText = (TextView)findViewById(R.id.personhome_textview_name);
		 if(StringUtils2.isEmpty(userName) == false) {
			 String nickname = userName;
			 // Names longer than 7 characters are cut to 6 plus "..."; a 10-character name shows
			 // its first 6 characters, and a 7-character name is shown whole.
			 if(userName.length() > 7) {
				 nickname = userName.substring(0,6)+"...";
			 }
			 nameText.setText(nickname);
		 }
		 feedList = (ListView)findViewById(R.id.personhome_listview1);
		 profileHeader.setClickListener(this);
		 // The header starts on the feed list, matching the flipper's first child.
		 feedList.addHeaderView(profileHeader.rootView);
		 feedFooter = LinearLayout.inflate(getApplicationContext(),
				 R.layout.feedcpmmentlist_footview, null);
		 feedLoadingBar = (ProgressBar) feedFooter
				 .findViewById(R.id.loading_prograssbar);
		 feedEmptyText = (TextView) feedFooter
				 .findViewById(R.id.foot_layout_nodata);
		 // Footers stay hidden until a load result or an empty list needs them.
		 feedFooter.setVisibility(View.GONE);
		 feedList.addFooterView(feedFooter);
		 feedFooter.setOnClickListener(new FeedFooterClickListener(this));
		 feedList.setOnItemClickListener(new FeedItemClickListener(this));
		 feedList.setOnScrollListener(new FeedScrollListener(this));
		 helpList = (ListView)findViewById(R.id.personhome_listview2);
		 helpFooter = LinearLayout.inflate(getApplicationContext(),
                 R.layout.feedcpmmentlist_footview, null);
		 helpLoadingBar = (ProgressBar) helpFooter
                 .findViewById(R.id.loading_prograssbar);
		 helpEmptyText = (TextView) helpFooter
                 .findViewById(R.id.foot_layout_nodata);
		 helpFooter.setVisibility(View.GONE);
		 helpList.addFooterView(helpFooter);
		 helpFooter.setOnClickListener(new HelpFooterClickListener(this));
		 helpList.setOnItemClickListener(new HelpItemClickListener(this));
		 helpList.setOnScrollListener(new PersonHomeScrollListener(this));
		 this.challengeList = (ListView)findViewById(R.id.personhome_listview3);
		 challengeFooter = LinearLayout.inflate(
                 this.getApplicationContext(),
                 R.layout.feedcpmmentlist_footview, null);
		 challengeLoadingBar = (ProgressBar) challengeFooter
                 .findViewById(R.id.loading_prograssbar);
		 challengeEmptyText = (TextView) challengeFooter
                 .findViewById(R.id.foot_layout_nodata);
		 challengeFooter.setVisibility(View.GONE);
		 challengeList.addFooterView(challengeFooter);
		 challengeFooter.setOnClickListener(new PersonHomeRefreshListener(this));
		 challengeList.setOnItemClickListener(new PersonHomeItemClickListener(this));
		 challengeList.setOnScrollListener(new PersonHomeFeedScrollListener(this));
		 // Headers and footers are added before setAdapter, which older Android versions require.
		 feedAdapter = new FeedAdapter(this);
		 feedList.setAdapter(feedAdapter);
		 helpAdapter = new PersonHomeAdapter(this);
		 helpList.setAdapter(helpAdapter);
		 challengeAdapter = new PersonGameAdapter(this);
		 challengeList.setAdapter(challengeAdapter);
		 // The own profile shows the settings icon and personal layout; other profiles show
		 // otherLayout.
		 if(isOwnProfile == true) {
			 profileHeader.setImage.setVisibility(View.VISIBLE);
			 profileHeader.personalLayout.setVisibility(View.VISIBLE);
		 }else {
			 profileHeader.otherLayout.setVisibility(View.VISIBLE);
		 }
	}

	@Override
	public void onDestroy() {
		// The default bitmap is recycled and the receiver unregistered before super.onDestroy
		// runs.
		if (this.defaultBitmap != null){
			this.defaultBitmap.recycle();
			this.defaultBitmap = null;
		}
		unregisterReceiver(this.helpReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same exit animation as the back button; other keys get
		// the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.anim_bull,
					R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Starts false, so no feed load can run until the first window focus sets it true.
	 */
	boolean needLoadFeed;
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs only on the first focus gain: it opens the feed gate, hides the footer and time
		// row, loads the first feed page with the dialog, and loads the user info. Later focus
		// changes do nothing.
		if (hasFocus && firstResume == true) {
			needLoadFeed = true;
			firstResume = false;
			feedFooter.setVisibility(View.GONE);
			profileHeader.yuantimeLayout.setVisibility(View.GONE);
			this.loadFeedList(true);
			loadUserInfo();
		}
	}
	
	/**
	 * 100 is the request code for PersonSetting; 152 and 153 are passed to the feed and help
	 * request objects.
	 */
	public static final int kPersonHomeRequestCode = 100;
	private static final int kPersonHomeFeedListReques = 152;
	static final int kPersonHomeHelpListRequest = 153;
	/**
	 * An inner class, so it works directly on helpItems, helpAdapter and helpStore. Delete and add
	 * change only the list, while like, comment and accept also write the changed row back with
	 * saveHelp(..., true).
	 */
	public class HelpReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if(AppConfig.helpDelete.equals(intent.getAction())) {
					String helpId = intent.getStringExtra("helpid");
					if(StringUtils2.isEmpty(helpId) == false) {
						int index = findHelpIndex(helpId);
						if(index != -1) {
							helpItems.remove(index);
							helpAdapter.notifyDataSetChanged();
						}
					}
				}else if(AppConfig.helpAdd.equals(intent.getAction())) {
					String helpId = intent.getStringExtra("helpid");
					if(StringUtils2.isEmpty(helpId) == false) {
						NearbyUser help = helpStore
								.findById(helpId);
						if (help != null && isOwnProfile == true && helpItems.size() > 0) {
							// A newly added help is read from the local store and put at the top,
							// newest first, only into the own list once its first page is loaded.
							helpItems.add(0, help);
							helpAdapter.notifyDataSetChanged();
						}
					}
				}else if(AppConfig.helpZan.equals(intent.getAction())) {
					String helpId = intent.getStringExtra("helpid");
					// The like branch checks only helpId, so careNum and isCare are stored exactly
					// as they arrive.
					String careNum = intent.getStringExtra("careNum");
					if(StringUtils2.isEmpty(helpId) == false) {
						int index = findHelpIndex(helpId);
						if(index != -1) {
							NearbyUser user = helpItems.get(index);
							user.careNum = careNum;
							user.isCare = intent.getStringExtra("isCare");
							helpAdapter.notifyDataSetChanged();
							helpStore.saveHelp(helpItems.get(index),true);
						}
					}
				}else if(AppConfig.helpComment.equals(intent.getAction())) {
					String helpId = intent.getStringExtra("helpid");
					String commentNum = intent.getStringExtra("commentNum");
					// Comment and accept updates need both the id and the new value to be
					// non-empty.
					if(StringUtils2.isEmpty(helpId) == false && StringUtils2.isEmpty(commentNum) == false) {
						int index = findHelpIndex(helpId);
						if(index != -1) {
							NearbyUser user = helpItems.get(index);
							user.helpNum = commentNum;
							helpAdapter.notifyDataSetChanged();
							helpStore.saveHelp(helpItems.get(index),true);
						}
					}
				}else if(AppConfig.helpAccept.equals(intent.getAction())) {
					String helpId = intent.getStringExtra("helpid");
					String acceptState = intent.getStringExtra("state");
					if(StringUtils2.isEmpty(helpId) == false && StringUtils2.isEmpty(acceptState) == false) {
						int index = findHelpIndex(helpId);
						if(index != -1) {
							NearbyUser user = helpItems.get(index);
							user.state = acceptState;
							helpAdapter.notifyDataSetChanged();
							helpStore.saveHelp(helpItems.get(index),true);
						}
					}
				}
			}
		}
	}
}
