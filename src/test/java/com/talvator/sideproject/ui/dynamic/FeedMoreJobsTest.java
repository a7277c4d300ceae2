/*
 * Robolectric tests that drive the feed screens against an in-process backend and check both what
 * the views show and what the server stored. setUp logs in a fresh user and seeds the shared
 * AppHelper location before any screen opens. Each test then seeds users and feeds on the server,
 * opens a screen, and acts through clicks or direct listener calls. It waits with await for the
 * asynchronous loads to finish. Reads and writes of the shared BackendServer are wrapped in
 * synchronized(server) because the server answers requests on other threads.
 */
package com.talvator.sideproject.ui.dynamic;

import static com.talvator.sideproject.testsupport.Ui.clickInDialog;
import static com.talvator.sideproject.testsupport.Ui.png;
import static com.talvator.sideproject.testsupport.Ui.shoot;
import static com.talvator.sideproject.testsupport.Ui.text;
import static com.talvator.sideproject.ui.dynamic.FeedJobsTest.await;
import static com.talvator.sideproject.ui.dynamic.FeedJobsTest.feedOf;
import static com.talvator.sideproject.ui.dynamic.FeedJobsTest.fix;
import static com.talvator.sideproject.ui.dynamic.FeedJobsTest.indexOf;
import static com.talvator.sideproject.ui.dynamic.FeedJobsTest.listed;
import static com.talvator.sideproject.ui.dynamic.FeedJobsTest.openFeedHome;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.model.FeedDetail;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.testsupport.TestMediaScanner;
import com.talvator.sideproject.ui.main.MainActivity;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;
import com.talvator.sideproject.voice.VoiceFiles;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

/** The feed jobs FeedJobsTest leaves: the home page, paging, the list's links and menus, detail, voice, share, camera. */
@RunWith(RobolectricTestRunner.class)
public class FeedMoreJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The backend shared with the app under test; every direct read or write of its tables below
     * happens inside synchronized(server).
     */
    private BackendServer server;
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.server();
        // The nickname is "Me" followed by a new phone number's characters from index 9 on.
        me = TestBackend.loginUser(context, "Me" + TestBackend.newPhone().substring(9));
        // Screens start with a known location in the static AppHelper; the camera test clears it
        // to exercise the wait for a position.
        AppHelper.location = fix();
    }

    /**
     * Creates a user and makes the logged-in user follow it by writing straight into the server's
     * follow table, so that user's feeds can appear in the followed-feeds list. It returns the new
     * user's JSON so a test can post feeds as that user through feedOf.
     */
    private JSONObject followed(String nickname) throws Exception {
        JSONObject friend = TestBackend.newUser(nickname);
        synchronized (server) {
            server.users.followsOf(me.userId).add(friend.getString("userId"));
        }
        return friend;
    }

    /**
     * The server's own record of the logged-in user, used with feedOf to post a feed as oneself.
     */
    private JSONObject mine() {
        synchronized (server) {
            return server.users.byId(me.userId);
        }
    }

    /**
     * Builds a fresh row view (no recycled view) for the listed feed with this id. The id must be
     * listed: indexOf gives -1 when it is not, as several tests assert.
     */
    private static View row(FeedNearFragment near, String id) {
        return near.adapter.getView(indexOf(near.adapter.items, id), null, near.listView);
    }

    private static View row(FeedDynamicFragment dynamic, String id) {
        return dynamic.adapter.getView(indexOf(dynamic.adapter.items, id), null, dynamic.listView);
    }

    /**
     * Calls the long-press listener directly with the adapter index shifted by one for the header.
     * Passing items.size() therefore lands one past the last row, on the footer.
     */
    private static void longPress(android.widget.ListView list, int index) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, index + 1, 0); // row 0 is the pull header
    }

    /**
     * Consumes the next intent that `from` started, checks its target class, and builds that
     * activity from it. It then gives the activity window focus and runs the main looper for 500
     * ms, so work posted after focus (the detail shows its feed 400 ms later) has already run when
     * the activity is returned.
     */
    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        c.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return c.get();
    }

    /** The near-feeds page of the feed home, once it lists feed id. */
    private static FeedNearFragment nearListing(String id) throws Exception {
        // Page 0 of the feed home is the near-feeds page.
        FeedNearFragment near = (FeedNearFragment) openFeedHome().fragments.get(0);
        await(listed(near.adapter.items, id));
        return near;
    }

    /** The row's comment button opens the comment page; returns it once the first page of comments is in. */
    private static FeedCommentListActivity openComments(FeedNearFragment near, String id) throws Exception {
        row(near, id).findViewById(R.id.dynamicmainfragment_listview_image_comment).performClick();
        FeedCommentListActivity comments = start(near.getActivity(), FeedCommentListActivity.class);
        // The comment page shows its loading dialog until the first page of comments arrives.
        await(() -> !comments.loadingDialog.isShowing());
        return comments;
    }

    /** A row tap opens the detail; it shows the feed 400 ms after it first has the focus. */
    private static FeedDetailActivity openDetail(FeedNearFragment near, String id) {
        // Adapter index plus one, because list position 0 is the pull header.
        near.listView.getOnItemClickListener().onItemClick(near.listView, null, indexOf(near.adapter.items, id) + 1, 0);
        return start(near.getActivity(), FeedDetailActivity.class);
    }

    @Test
    public void homeTabsTurnThePagesAndItsButtonsOpenTheMenuAndTheCreateScreen() {
        FeedMainFragment home = openFeedHome();
        MainActivity main = (MainActivity) home.getActivity();
        // Tapping the second tab must move the pager, the fragment's currentPage and the tab
        // selection together; the idle lets the page change settle.
        home.tabStrip.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals(1, home.currentPage);
        assertTrue(home.tabStrip.getChildAt(1).isSelected());
        assertFalse(home.tabStrip.getChildAt(0).isSelected());

        home.getView().findViewById(R.id.feedmainfragment_image_more).performClick();
        assertTrue(main.getSlidingMenu().isOpened);
        // Drops activities started earlier so the next intent read comes from the publish button.
        shadowOf(main).clearNextStartedActivities();
        home.getView().findViewById(R.id.feedmainfragment_image_fabu).performClick();
        assertEquals(FeedCreateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bothListsLoadMoreAndPullToRefresh() throws Exception {
        // One old feed and then twenty newer ones: the first page holds 20 items, so the oldest is
        // only reached by loading more.
        JSONObject friend = followed("Busy");
        String oldest = feedOf(friend, "old", 0);
        for (int i = 0; i < 20; i++) {
            feedOf(friend, "new" + i, 0);
        }
        FeedMainFragment home = openFeedHome();
        FeedNearFragment near = (FeedNearFragment) home.fragments.get(0);
        FeedDynamicFragment dynamic = (FeedDynamicFragment) home.fragments.get(1);
        await(() -> near.adapter.items.size() == 20 && dynamic.adapter.items.size() == 20);
        assertEquals(-1, indexOf(near.adapter.items, oldest));
        assertEquals(-1, indexOf(dynamic.adapter.items, oldest));

        // Loading more on each list fetches the second page, which holds the oldest feed.
        near.listView.notifyLoadMore();
        dynamic.listView.notifyLoadMore();
        await(listed(near.adapter.items, oldest));
        await(listed(dynamic.adapter.items, oldest));
        dynamic.listView.notifyLoadMore(); // past the last page
        // A further load past the last page puts the end text in the footer and keeps the footer
        // visible.
        await(() -> "没有更多".equals(dynamic.listView.footerText.getText().toString()));
        assertEquals(View.VISIBLE, dynamic.listView.footerText.getVisibility());

        String fresh = feedOf(friend, "fresh", 0);
        // After a new feed is posted, pulling to refresh must put it first.
        near.listView.notifyRefresh();
        dynamic.listView.notifyRefresh();
        await(() -> indexOf(near.adapter.items, fresh) == 0 && indexOf(dynamic.adapter.items, fresh) == 0);
        // The size is back to 20 after 21 were listed, so a refresh replaces the list with the
        // first page rather than adding to it.
        assertEquals(20, dynamic.adapter.items.size());
    }

    @Test
    public void rowsOpenTheCommentsAndTheAuthorsPage() throws Exception {
        JSONObject author = followed("Writer");
        String id = feedOf(author, "hello", 0);
        FeedMainFragment home = openFeedHome();
        MainActivity main = (MainActivity) home.getActivity();
        FeedNearFragment near = (FeedNearFragment) home.fragments.get(0);
        FeedDynamicFragment dynamic = (FeedDynamicFragment) home.fragments.get(1);
        await(listed(near.adapter.items, id));
        await(listed(dynamic.adapter.items, id));

        // The author's picture on a near row starts the author's page, passing the author's id and
        // nickname as extras.
        row(near, id).findViewById(R.id.dynamicmainfragmnet_listview_image_userpic).performClick();
        Intent person = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(author.getString("userId"), person.getStringExtra("userid"));
        assertEquals("Writer", person.getStringExtra("username"));

        // The comment button on a followed-feeds row starts the comment page for this feed,
        // starting at page 1.
        row(dynamic, id).findViewById(R.id.dynamicmainfragment_listview_image_comment).performClick();
        Intent comments = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(id, comments.getStringExtra("feedid"));
        assertEquals(1, comments.getIntExtra("pages", -1));
        row(dynamic, id).findViewById(R.id.dynamicmainfragmnet_listview_image_userpic).performClick();
        assertEquals(author.getString("userId"), shadowOf(main).getNextStartedActivity().getStringExtra("userid"));
    }

    @Test
    public void longPressReportsAnothersFeedAndDeletesOnesOwn() throws Exception {
        JSONObject other = followed("Other");
        String theirs = feedOf(other, "theirs", 0);
        // Posted as the logged-in user, so its long-press menu offers delete instead of report.
        String own = feedOf(mine(), "own", 0);
        FeedMainFragment home = openFeedHome();
        MainActivity main = (MainActivity) home.getActivity();
        FeedNearFragment near = (FeedNearFragment) home.fragments.get(0);
        FeedDynamicFragment dynamic = (FeedDynamicFragment) home.fragments.get(1);
        await(listed(near.adapter.items, theirs));
        await(listed(dynamic.adapter.items, own));

        // On another user's feed the menu's camera button starts the report page with the feed id
        // and the author's nickname; both lists behave the same.
        longPress(near.listView, indexOf(near.adapter.items, theirs));
        clickInDialog(R.id.feedcheckdialog_button_camera); // "举报" on another's feed
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(theirs, report.getStringExtra("feedid"));
        assertEquals("Other", report.getStringExtra("nick"));
        longPress(dynamic.listView, indexOf(dynamic.adapter.items, theirs));
        clickInDialog(R.id.feedcheckdialog_button_camera);
        assertEquals(theirs, shadowOf(main).getNextStartedActivity().getStringExtra("feedid"));

        // On one's own feed the same button asks for confirmation and then deletes.
        longPress(dynamic.listView, indexOf(dynamic.adapter.items, own));
        clickInDialog(R.id.feedcheckdialog_button_camera); // "删除" on one's own
        clickInDialog(R.id.circledeletethemedialog_right);
        // The row leaves the adapter as soon as the deletion is confirmed, without waiting, while
        // the server's removal is awaited just below.
        assertEquals(-1, indexOf(dynamic.adapter.items, own));
        await(() -> {
            synchronized (server) {
                return !server.feeds.feeds.containsKey(own);
            }
        });
    }

    @Test
    public void longPressOnTheListsFooterOpensNoMenu() throws Exception {
        String theirs = feedOf(followed("Other"), "theirs", 0);
        FeedMainFragment home = openFeedHome();
        FeedNearFragment near = (FeedNearFragment) home.fragments.get(0);
        FeedDynamicFragment dynamic = (FeedDynamicFragment) home.fragments.get(1);
        await(listed(near.adapter.items, theirs));
        await(listed(dynamic.adapter.items, theirs));

        // Both positions equal items.size(), which after the header shift is the footer row;
        // neither may open the long-press menu.
        longPress(near.listView, near.adapter.items.size()); // the footer below the last row
        longPress(dynamic.listView, dynamic.adapter.items.size());
        Dialog menu = ShadowDialog.getLatestDialog();
        // The latest dialog can be null when no dialog was ever made in this test.
        assertTrue(menu == null || !menu.isShowing());
    }

    @Test
    public void turningTheScreenKeepsTheTwoFeedTabs() {
        // Recreating the main activity, as on rotation, must leave the feed home with exactly two
        // pages and two tabs, neither lost nor duplicated.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        FeedMainFragment home = (FeedMainFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(2, home.viewPager.getAdapter().getCount());
        assertEquals(2, home.tabStrip.getChildCount());
    }

    @Test
    public void detailDeletesOnesOwnFeedAndTheListFollows() throws Exception {
        // Posted by the logged-in user, so the detail's menu offers delete.
        String id = feedOf(mine(), "mine", 1);
        FeedNearFragment near = nearListing(id);
        FeedDetailActivity detail = openDetail(near, id);

        // The header's refresh button opens the feed menu; for one's own feed its picture button
        // deletes after confirmation.
        detail.header.refreshButton.performClick();
        clickInDialog(R.id.feedcheckdialog_button_pic); // "删除"
        clickInDialog(R.id.circledeletethemedialog_right);
        await(detail::isFinishing);
        // The detail finishes with RESULT_OK and the deleted feed id, and the near list has
        // dropped the feed without a reload.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(id, shadowOf(detail).getResultIntent().getStringExtra("feedid"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, indexOf(near.adapter.items, id));
        synchronized (server) {
            assertFalse(server.feeds.feeds.containsKey(id));
        }
    }

    @Test
    public void detailOfAnothersFeedCopiesItsTextAndReportsIt() throws Exception {
        String id = feedOf(TestBackend.newUser("Rude"), "rude words", 1);
        FeedNearFragment near = nearListing(id);
        FeedDetailActivity detail = openDetail(near, id);

        // A long press on the text offers a copy action that puts the feed text on the system
        // clipboard.
        detail.header.contentText.performLongClick();
        clickInDialog(R.id.btn_copy_dialog);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("rude words", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        detail.header.refreshButton.performClick();
        // For another user's feed the menu's picture button opens a popup of report reasons. The
        // second reason is chosen; the popup must close and the server must record a report for
        // this feed with that reason's text.
        clickInDialog(R.id.feedcheckdialog_button_pic); // "举报"
        PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        reasons.getContentView().findViewById(R.id.ll_item2_informormenu).performClick();
        assertFalse(reasons.isShowing());
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            assertEquals(id, server.feeds.reports.get(server.feeds.reports.size() - 1).getString("feedId"));
            assertEquals("不良言论", server.feeds.reports.get(server.feeds.reports.size() - 1).getString("reportContent"));
        }
    }

    @Test
    public void detailHeaderFollowsCommentsOnItsOwnFeedOnly() throws Exception {
        String id = feedOf(TestBackend.newUser("Chatty"), "talk to me", 1);
        FeedNearFragment near = nearListing(id);
        FeedDetailActivity detail = openDetail(near, id);

        // A comment-count broadcast for a different feed id must leave this detail's count at "0",
        // so the header filters broadcasts by its feed.
        Intent other = new Intent(AppConfig.feedComment).putExtra("feedid", "no-such-feed").putExtra("commentNum", "9");
        context.sendBroadcast(other);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", detail.header.commentCountText.getText().toString());

        // Sending a comment from the comment page opened from this detail must raise the header's
        // count to "1".
        detail.header.commentLayout.performClick();
        FeedCommentListActivity comments = start(detail, FeedCommentListActivity.class);
        await(() -> !comments.loadingDialog.isShowing());
        ((EditText) comments.findViewById(R.id.facelayout_edittext_input)).setText("hi");
        comments.findViewById(R.id.facelayout_button_send).performClick();
        await(() -> "1".equals(detail.header.commentCountText.getText().toString()));
    }

    @Test
    public void longPressOnAPhotoSavesIt() throws Exception {
        String id = feedOf(TestBackend.newUser("Snap"), "keep this", 1);
        FeedNearFragment near = nearListing(id);
        FeedDetailActivity detail = openDetail(near, id);
        ImageView photo = (ImageView) detail.pager.findViewById(R.id.frig_imageview);
        // Waits until the pager has the 4-pixel-wide bitmap loaded before long-pressing it.
        await(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 4);

        photo.performLongClick();
        clickInDialog(R.id.feedcheckdialog_button_pic); // "保存"
        // Saving must both show the success toast and hand the written file to the media scanner.
        await(() -> "图片保存成功!".equals(ShadowToast.getTextOfLatestToast())
                && !ShadowMediaScannerConnection.getSavedPaths().isEmpty()); // the gallery is told of the file
        String saved = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        // The scanned file decodes to the same 4-pixel width, so the shown image was written.
        Bitmap copy = BitmapFactory.decodeFile(saved);
        assertEquals(4, copy.getWidth());
    }

    @Test
    public void commentOnAFeedDeletedMeanwhileShowsTheServersAnswer() throws Exception {
        String id = feedOf(TestBackend.newUser("Gone"), "soon deleted", 0);
        FeedCommentListActivity comments = openComments(nearListing(id), id);
        // The feed is removed on the server after the comment page has loaded, so the sent comment
        // reaches a feed that no longer exists.
        synchronized (server) {
            server.feeds.feeds.remove(id); // its author deletes it
        }
        ((EditText) comments.findViewById(R.id.facelayout_edittext_input)).setText("still there?");
        comments.findViewById(R.id.facelayout_button_send).performClick();
        await(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The server's error is shown as a toast and no comment is added locally.
        assertEquals(0, comments.commentList.size());
    }

    @Test
    public void aRecordedVoiceCommentIsSentAndPlaysBack() throws Exception {
        String id = feedOf(TestBackend.newUser("Listener"), "say it", 0);
        FeedNearFragment near = nearListing(id);
        FeedCommentListActivity comments = openComments(near, id);

        // Hold the record button down for more than a second; the device's recorder writes the clip.
        comments.findViewById(R.id.facelayout_button_yuyin).performClick();
        // The touch goes 2 pixels inside the voice button's on-screen corner, so the activity's
        // touch handling hits that button.
        int[] at = new int[2];
        comments.faceLayout.voiceTextView.getLocationInWindow(at);
        // The voice folder is created so the clip can be written while the button is held.
        new File(VoiceFiles.voiceDirPath).mkdirs();
        long down = SystemClock.uptimeMillis();
        comments.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        byte[] clip = "#!AMR\nclip".getBytes("UTF-8");
        // The test writes these bytes to the recording path during the hold; the upload then sends
        // whatever that file holds.
        Files.write(new File(VoiceFiles.filePath).toPath(), clip);
        // The hold lasts 1300 ms of real time; the up event's time is 1300 ms after the down
        // event.
        Thread.sleep(1300);
        comments.dispatchTouchEvent(MotionEvent.obtain(down, down + 1300, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
        await(() -> comments.commentList.size() == 1);
        FeedDetail comment = (FeedDetail) comments.commentList.get(0);
        synchronized (server) {
            JSONObject sent = server.feeds.comments.get(comment.id);
            // The duration is sent as whole seconds: 1.3 s held becomes "1".
            assertEquals("1", sent.getString("content")); // whole seconds
            assertArrayEquals(clip, server.file(sent.getString("sound")));
        }

        // The shadow media player gets a duration of 1000 ms for any source, so playback can
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        View row = comments.commentAdapter.getView(0, null, comments.commentListView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.feedcomment_layout_yuyin).getVisibility());
        row.findViewById(R.id.feedcomment_listview_imageyuyin).performClick();
        await(() -> comments.mediaPlayer != null && comments.mediaPlayer.isPlaying());
        // Playing back downloads the sound into the path built from the comment's sound and id,
        // and those bytes equal the recorded clip.
        assertArrayEquals(clip, Files.readAllBytes(new File(VoiceFiles.getFilePath(comment.sound, comment.id)).toPath()));
    }

    @Test
    public void ownCommentIsDeleted() throws Exception {
        String id = feedOf(TestBackend.newUser("Host"), "talk", 0);
        FeedNearFragment near = nearListing(id);
        FeedCommentListActivity comments = openComments(near, id);
        ((EditText) comments.findViewById(R.id.facelayout_edittext_input)).setText("oops");
        comments.findViewById(R.id.facelayout_button_send).performClick();
        await(() -> comments.commentList.size() == 1);

        // The comment list has no header, so position 0 is the first comment.
        comments.commentListView.getOnItemLongClickListener().onItemLongClick(comments.commentListView, null, 0, 0);
        clickInDialog(R.id.feedcheckdialog_button_pic); // "删除"
        // The comment list and its count drop at once on delete. The near list's row count and the
        // server's commentNum follow asynchronously and are awaited.
        assertEquals(0, comments.commentList.size());
        assertEquals("0", comments.commentCountText.getText().toString());
        await(() -> "0".equals(text(row(near, id), R.id.dynamicmainfragment_listview_image_comment)));
        await(() -> {
            synchronized (server) {
                return "0".equals(server.feeds.feeds.get(id).optString("commentNum"));
            }
        });
    }

    @Test
    public void sharesToWeiboAndWechatOnlyWithASignedInAccount() throws Exception {
        String id = feedOf(TestBackend.newUser("Poster"), "share me", 1);
        FeedNearFragment near = nearListing(id);
        // The long-press menu's picture button shares: it opens the comment page showing the share
        // panel, flipper child 2.
        longPress(near.listView, indexOf(near.adapter.items, id));
        clickInDialog(R.id.feedcheckdialog_button_pic); // "分享"
        FeedCommentListActivity share = start(near.getActivity(), FeedCommentListActivity.class);
        assertEquals(2, share.contentFlipper.getDisplayedChild());

        // No account: the user backs out of the sign-in and nothing is shared.
        share.findViewById(R.id.feeddetail3_button_fenxiang_sina).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a signed-in Weibo account no share dialog is ever created.
        assertTrue(share.shareDialog == null);
        try {
            // Platform.signIn records an account in shared static state, which the finally block
            // clears so later tests start without accounts.
            Platform.signIn(SinaWeibo.NAME, "w1", "weibo user", null);
            Platform.signIn(Wechat.NAME, "x1", "wechat user", null);
            share.findViewById(R.id.feeddetail3_button_fenxiang_sina).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(share.shareDialog.isShowing());
            assertEquals("share me", text(share.shareDialog.getWindow().getDecorView(), R.id.feedshare_textcontent));
            // Sending from the share dialog closes it and shows the success toast.
            share.shareDialog.findViewById(R.id.feedshare_imagebutton_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(share.shareDialog.isShowing());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

            share.findViewById(R.id.feeddetail3_button_fenxiang_weixin).performClick();
            // The WeChat share goes through the friend choice; success is seen only in the log
            // under that tag.
            clickInDialog(R.id.dialog_wechat_friend);
            await(() -> ShadowLog.getLogsForTag("分享").stream().anyMatch(l -> "成功".equals(l.msg)));
        } finally {
            Platform.signIn(SinaWeibo.NAME, null, null, null);
            Platform.signIn(Wechat.NAME, null, null, null);
        }
    }

    @Test
    public void theReportCategoryListShowsEachCategoryOnceWhenOpenedAgain() throws Exception {
        // The activity is opened directly with a made-up feed id and nickname; picking a category
        // only needs the category list.
        Intent open = new Intent(context, FeedReportActivity.class).putExtra("feedid", "1").putExtra("nick", "n");
        FeedReportActivity report = Robolectric.buildActivity(FeedReportActivity.class, open).setup().get();
        // The category list is opened twice, each time after its load finishes.
        for (int i = 0; i < 2; i++) {
            report.findViewById(R.id.helppublishactivity_layout_fenlei).performClick();
            Intent pick = shadowOf(report).getNextStartedActivity();
            FeedReportListActivity types = Robolectric.buildActivity(FeedReportListActivity.class, pick).setup().get();
            await(() -> !types.loadingDialog.isShowing());
        }
        synchronized (server) {
            // AppHelper.pendingItems is shared static state, so the two loads must not add any
            // category twice: its size must equal the server's category count.
            assertEquals(server.feeds.reportTypes.length(), AppHelper.pendingItems.size());
        }
    }

    @Test
    public void cameraPicturesCanBeDroppedAndTheFeedWaitsForALocation() throws Exception {
        AppHelper.activityHelper = null; // made once a process: here it must listen to this test's device
        FeedCreateActivity create = Robolectric.buildActivity(FeedCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.feedcreateactivity_edit_)).setText("two shots");
        TestMediaScanner.install();
        // Each pass picks the camera in the source dialog, returns a 4-pixel PNG as the shot, and
        // waits for the selection to grow to one and then two.
        for (int i = 0; i < 2; i++) {
            create.findViewById(R.id.feedcreateactivity_image_picresource).performClick();
            clickInDialog(R.id.checkdialog_button_camera);
            shoot(create, png(4));
            // A final copy of the loop count for the lambda.
            final int n = i + 1;
            await(() -> create.selectedPics.size() == n);
        }
        View first = create.picAdapter.getView(0, null, create.picGrid);
        // The first picture's delete button takes it out of the grid, leaving one.
        first.findViewById(R.id.feedcreateactivity_gridview_imagebutton3_delete).performClick();
        assertEquals(1, create.picAdapter.getCount());

        // With no location the publish button only toasts that locating is in progress and
        // publishes nothing.
        AppHelper.location = null;
        create.findViewById(R.id.feedcreateactivity_imagebutton_refresh).performClick();
        assertEquals("正在定位，请稍后", ShadowToast.getTextOfLatestToast());
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(31.2);
        device.setLongitude(121.5);
        // The simulated GPS fix reaches the activity through the shadow location manager; the next
        // press publishes.
        shadowOf(create.getSystemService(LocationManager.class)).simulateLocation(device);
        shadowOf(Looper.getMainLooper()).idle();
        create.findViewById(R.id.feedcreateactivity_imagebutton_refresh).performClick();
        await(create::isFinishing);
        synchronized (server) {
            JSONObject stored = server.feeds.feeds.get(create.uploader.result.id);
            assertEquals("two shots", stored.getString("content"));
            // The stored coordinates are the device's, an empty place name is sent, and only one
            // picture field exists after the delete.
            assertEquals("31.2", stored.getString("px"));
            assertEquals("121.5", stored.getString("py"));
            assertEquals("", stored.getString("location"));
            assertTrue(stored.has("pic1"));
            assertFalse(stored.has("pic2"));
        }
    }
}
