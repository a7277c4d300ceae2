/*
 * Shows a paged list of nearby feed items, kept in step by a broadcast receiver and driven by the
 * device position. The instance is retained, so onCreate builds the store, request objects, image
 * loader and receiver once, while onAttach and onCreateView rebuild what is tied to an activity or
 * a view. onResume starts locating and onStop stops it; onResume also loads the first page if the
 * list is empty. refreshFeeds, refresh and loadMore set the page and call loadFeeds, whose request
 * objects all share this fragment's handler. reportFeed sends whatever is in the public feedId
 * field.
 */
package com.talvator.sideproject.ui.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.database.FeedNearDao;
import com.talvator.sideproject.http.manager.feed.DeleteFeedManager;
import com.talvator.sideproject.http.manager.feed.FeedListManager;
import com.talvator.sideproject.http.manager.feed.LikeTask;
import com.talvator.sideproject.http.manager.feed.ReportFeedTask;
import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.ui.main.MainActivity;
import com.talvator.sideproject.ui.newview.CircleDeleteDialog;
import com.talvator.sideproject.ui.newview.FeedCheckDialog;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.refrash.ReNewListView;
import com.talvator.sideproject.ui.newview.refrash.ScrollListener;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.imagecache.RemoteImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "ValidFragment", "HandlerLeak" })
@SuppressWarnings("deprecation")
public class FeedNearFragment extends Fragment implements View.OnClickListener {

  private static final String TAG = "FeedNearFragment";
  private View rootView;

  public Bitmap defaultBitmap;
  public Handler handler;

  FeedListAdapter adapter;
  // Parallel to adapter.items; the receiver changes both at the same index.
  ArrayList<FeedItem> feeds = new ArrayList<FeedItem>();

  FeedNearDao feedStore;

  
  FeedListManager feedListRequest;
  LikeTask likeRequest;

  DeleteFeedManager deleteRequest;
  ReportFeedTask reportRequest;

  LoadingDialog loadingDialog;

  TextView emptyView;
  ReNewListView listView;

  // A value of 1 means a fresh load, and any higher value switches loadFeeds to paging by the last
  // row's date.
  private int page = 1;
  private int pageSize = 20;

  // Set when a page-1 load starts, and cleared in loadFeeds if no position can be found.
  boolean refreshing = false;



  public int firstVisibleIndex = -1;

  public int lastVisibleIndex = -1;

  Activity activity;

  private FeedCheckDialog shareMenu;
  private FeedCheckDialog deleteMenu;
  private CircleDeleteDialog deleteConfirmDialog;

  Context context;

  private PopupWindow popupWindow;
  private FeedNearFragment$FeedReceiver receiver;
  public String feedId;
  
  // A new loader is made for each view in onCreateView, while imageLoader below is made once in
  // onCreate.
  RemoteImageLoader scrollImageLoader;
  RemoteImageLoader imageLoader;


  public FeedNearFragment() {
    // A retained instance keeps its receiver and request objects when the activity is recreated.
    setRetainInstance(true);

    // Must exist before onCreate, which passes it to every request object.
    handler = new FeedNearHandler(this);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Runs on each attach, including reattaching a retained instance to a new activity, so
    // activity-bound objects are rebuilt and cached menus dropped.
    this.activity = activity;
    loadingDialog = new LoadingDialog(activity);
    shareMenu = null;
    deleteMenu = null;
    deleteConfirmDialog = null;
  }

  private void reportFeed(String reason){
    Map params = new HashMap();
    // The id is read from the feedId field, so it must be set for the right item first; reportType
    // is always "0".
    params.put("feedId", feedId);
    params.put("reportContent", reason);
    params.put("reportType", "0");    
    loadingDialog.show();
    reportRequest.reportFeed(params);  
  }

  private void loadFeeds(boolean showDialog) {

    Map params = new HashMap();
    // Position is taken from the live location first, then from the pair saved in "side"
    // preferences; latitude goes under "px" and longitude under "py".
    if (AppHelper.location != null) {
      params.put("px", AppHelper.location.getLatitude());
      params.put("py", AppHelper.location.getLongitude());
    } else {
      SharedPreferences sp = context.getSharedPreferences("side",Context.MODE_PRIVATE);
      float px = sp.getFloat("px", 0);
      float py = sp.getFloat("py", 0);
      // A saved 0 and 0 is treated as no position, because 0 is also what getFloat returns when a
      // key is missing.
      if(px!=0 || py!=0){
        params.put("px",sp.getFloat("px",0));
        params.put("py",sp.getFloat("py",0));
      }else{
        //开始定位
        if(AppHelper.activityHelper!=null && !AppHelper.activityHelper.isLocating){
                AppHelper.activityHelper.startLocation();
        }
        Toast.makeText(context, "正在定位请稍后", Toast.LENGTH_SHORT).show();
        listView.stopRefresh();
        refreshing = false;
        return;
      }
    }
    // From page 2 on, the last row's createDate is sent as the key. Example: with 40 rows loaded,
    // loadMore sets page to 3, and row 39's date is sent with pageCount 20.
    if (page > 1 && adapter != null && adapter.items != null
        && adapter.items.size() > 0) {
      FeedItem last = adapter.items.get(adapter.items.size() - 1);
      params.put("pageCurMaxTime", last.createDate);
    }
    params.put("pageCount", pageSize);

    if (showDialog) {
      loadingDialog.show();
    }

    // Same request shape as the dynamic list, but sent to the nearby endpoint with the current
    // user's login code.
    feedListRequest.fetchFeedList(params, "http://api.feeds.example//serv/feed!nearbyFeedList.action",
        AppHelper.getUserInfo(context).loginCode);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    activity = getActivity();
    // The application context keeps the store, requests and receiver free of an activity this
    // retained fragment may outlive.
    context = getActivity().getApplicationContext();
    
    // Pairs with the unregister in onDestroy; each runs once because the instance is retained.
    registerReceiver();
    
    imageLoader = new RemoteImageLoader(getActivity());
    defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_400);
    
    // onAttach runs before onCreate and already made a dialog for the same activity; this one
    // replaces it.
    loadingDialog = new LoadingDialog(activity);
    feedListRequest = new FeedListManager(context, handler, 120);
    feedStore = new FeedNearDao(context);
    likeRequest = new LikeTask(context, handler);
    deleteRequest = new DeleteFeedManager(context, handler);
    reportRequest = new ReportFeedTask(context, handler);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = LinearLayout.inflate(getActivity(),R.layout.dynamicmainfragmnet_layout, null);
    emptyView = (TextView) rootView.findViewById(R.id.dynamicmainfragmnet_textview_no);
    listView = (ReNewListView) rootView.findViewById(R.id.dynamicmainfragmnet_listview);
    listView.setScrollListener(refreshListener);
    adapter = new FeedListAdapter(FeedNearFragment.this);
    listView.setAdapter(adapter);
    scrollImageLoader = new RemoteImageLoader(getActivity());
    
    listView.setRefreshListener(new FeedRefreshListener2(this));
    listView.setOnItemClickListener(new FeedItemClickListener2(this));
    listView.setOnItemLongClickListener(new FeedItemLongClickListener2(this));
    return rootView;
  }
  
  // Set up with the other field initialisers at construction, so it already exists when
  // onCreateView gives it to the list.
  public ScrollListener refreshListener = new FeedNearScrollListener(this);

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // Each of the four report rows sends its fixed reason text and then closes the popup; cancel
      // only closes it.
      case R.id.ll_item1_informormenu:
        reportFeed("垃圾、敏感信息");
        dismissReportPopup();
        break;
      case R.id.ll_item2_informormenu:
        reportFeed("不良言论");
        dismissReportPopup();
        break;
      case R.id.ll_item3_informormenu:
        reportFeed("人身攻击");
        dismissReportPopup();
        break;
      case R.id.ll_item4_informormenu:
        reportFeed("恐吓、色情信息");
        dismissReportPopup();
        break;
      case R.id.ll_cancle_informmenu:
        dismissReportPopup();
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    context.unregisterReceiver(receiver);
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Locating starts on every resume and is stopped in onStop, so this fragment asks for a
    // position only between those two callbacks.
    if (AppHelper.activityHelper != null && !AppHelper.activityHelper.isLocating) {
      AppHelper.activityHelper.startLocation();
    }
    //加载“附近信息”
    if (MainActivity.currentPage == 1) {
      // Despite its name, refresh loads only when the list is empty; refreshFeeds is the reload
      // that always runs.
      refresh();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  private void registerReceiver() {
    receiver = new FeedNearFragment$FeedReceiver(FeedNearFragment.this);
    IntentFilter filter = new IntentFilter();
    filter.addAction(AppConfig.feedDelete);
    filter.addAction(AppConfig.feedAdd);
    filter.addAction(AppConfig.feedZan);
    filter.addAction(AppConfig.feedComment);
    context.registerReceiver(receiver, filter);
  }

  final int indexOfFeed(String id) {
    // Returns the first index in adapter.items whose id equals the given one, or -1; the result is
    // also used on feeds.
    for (int i = 0; i < adapter.items.size(); i++) {
      if (adapter.items.get(i).id.equals(id)) {
        return i;
      }
    }
    return -1;
  }

  final void showShareMenu() {
    // Built once and reused; onAttach clears these so a new activity gets new menus.
    if (shareMenu == null) {
      shareMenu = new FeedCheckDialog(activity, context);
      shareMenu.setButtonTexts("分享", "举报");
      shareMenu.setCallback(new FeedDialogActionListener(
          FeedNearFragment.this));
    }
    shareMenu.show();
  }

  final void showDeleteMenu() {
    if (deleteMenu == null) {
      deleteMenu = new FeedCheckDialog(activity, context);
      deleteMenu.setButtonTexts("分享", "删除");
      deleteMenu.setCallback(new FeedDialogCommentListener(
          FeedNearFragment.this));
    }
    deleteMenu.show();
  }

  final void showDeleteConfirmDialog() {
    if (deleteConfirmDialog == null) {
      deleteConfirmDialog = new CircleDeleteDialog(activity, context);
      deleteConfirmDialog.setCallback(new FeedDeleteDialogListener(
          FeedNearFragment.this));
    }
    deleteConfirmDialog.show();
  }

  private void showReportPopup() {
    // A new popup is inflated on each call, with all five rows sending clicks to onClick.
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.informmenudetail_feed, null, true);
    LinearLayout item1 = (LinearLayout) view.findViewById(R.id.ll_item1_informormenu);
    LinearLayout item2 = (LinearLayout) view.findViewById(R.id.ll_item2_informormenu);
    LinearLayout item3 = (LinearLayout) view.findViewById(R.id.ll_item3_informormenu);
    LinearLayout item4 = (LinearLayout) view.findViewById(R.id.ll_item4_informormenu);
    LinearLayout cancelItem = (LinearLayout) view.findViewById(R.id.ll_cancle_informmenu);

    item1.setOnClickListener(this);
    item2.setOnClickListener(this);
    item3.setOnClickListener(this);
    item4.setOnClickListener(this);
    cancelItem.setOnClickListener(this);
    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    // A background drawable lets outside touches close the focusable popup.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setAnimationStyle(R.style.my_popwindow_bottom);
    popupWindow.setOutsideTouchable(true);
    popupWindow.showAtLocation((View) rootView.findViewById(R.id.dynamicmainfragmnet_layout), Gravity.BOTTOM, 0, 0);
    popupWindow.update();
  }

  private void dismissReportPopup() {
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
    // Always cleared, so the next showReportPopup starts from a fresh window.
    popupWindow = null;
  }

  final void refreshFeeds() {
    // Always reloads page 1 without a loading dialog, whatever is already in the list.
    listView.isRefreshing = true;
    refreshing = true;
    page = 1;
    loadFeeds(false);
  }

  final void loadMore() {
    // The page moves forward first; loadFeeds then keys the request on the last row's date.
    page++;
    loadFeeds(false);
  }

  public void refresh() {
    // A null or empty list starts a page-1 load with the loading dialog; existing rows skip it.
    if (feeds == null || feeds.size() <= 0) {
      listView.isRefreshing = true;
      refreshing = true;
      page = 1;
      loadFeeds(true);
    }
  }

  @Override
  public void onStop() {
          // Stops only a location request that is running; onResume starts it again.
          if(AppHelper.activityHelper!=null && AppHelper.activityHelper.isLocating){
              AppHelper.activityHelper.stopLocation();  //停止定位
          }

          super.onStop();
  }
}
