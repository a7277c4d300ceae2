/*
 * Exercises the feed screens against the shared backend server: each test seeds users, follows,
 * feeds, likes or pictures straight into the server's records under its monitor, opens the
 * activity under test through Robolectric, and drives its views and listeners as a user would. A
 * local await helper alternately advances the main looper and sleeps until a condition holds,
 * because loads and uploads end outside the click call. Results are checked both in adapter items
 * and rebuilt row views and in the server's maps. setUp logs in a fresh user, sets a fixed
 * location fix and empties AppHelper's pending items, all of which the screens read.
 */
package com.talvator.sideproject.ui.dynamic;

import static com.talvator.sideproject.testsupport.Ui.clickInDialog;
import static com.talvator.sideproject.testsupport.Ui.png;
import static com.talvator.sideproject.testsupport.Ui.text;
import static com.talvator.sideproject.testsupport.Ui.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.testsupport.QueryOnlyProvider;
import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.ui.main.MainActivity;
import com.talvator.sideproject.util.constant.BroadcastActions;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The feed jobs: publish, the two lists, like, comment, delete, report, detail, and the likes page. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.server();
        // The characters of a fresh phone number from index 9 on give each test's user a distinct
        // nickname.
        me = TestBackend.loginUser(context, "Me" + TestBackend.newPhone().substring(9));
        // A published feed takes its location from this fix, so it must be set before any create
        // screen runs.
        AppHelper.location = fix();
        AppHelper.pendingItems.clear();
    }

    /** The location fix the AMap location service would give. */
    static AMapLocation fix() {
        // These city and district values later appear joined as the stored location of a published
        // feed.
        AMapLocation fix = new AMapLocation("test");
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setCity("上海市");
        fix.setDistrict("浦东新区");
        return fix;
    }

    /**
     * Up to 500 rounds, each running main-looper tasks due within 10 ms of looper time and then
     * sleeping 10 ms of real time, so a condition gets at least 5 seconds of each clock before the
     * AssertionError.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** A feed of the given author stored on the server, with the given number of pictures. */
    static String feedOf(JSONObject author, String content, int pictures) {
        BackendServer server = TestBackend.server();
        synchronized (server) {
            List<String> pics = new ArrayList<String>();
            for (int i = 0; i < pictures; i++) {
                pics.add(server.saveFile(png(4), "p" + i + ".png"));
            }
            return server.feeds.publish(author, content, "31.2", "121.5", "上海市", pics).optString("id");
        }
    }

    /** Starts the main screen as the launcher path does; its default page is the feed home with the nearby tab. */
    static FeedMainFragment openFeedHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling after setup runs the work the main screen and its fragments posted while
        // starting.
        shadowOf(Looper.getMainLooper()).idle();
        return (FeedMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Scans items by id and returns the first match, or -1 when the feed is not listed.
     */
    static int indexOf(ArrayList<FeedItem> items, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Wraps indexOf as a condition for await, true once the feed appears in the list.
     */
    static Callable<Boolean> listed(final ArrayList<FeedItem> items, final String id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return indexOf(items, id) >= 0;
            }
        };
    }

    @Test
    public void publishedFeedWithAPictureShowsInBothLists() throws Exception {
        FeedCreateActivity create = Robolectric.buildActivity(FeedCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.feedcreateactivity_edit_)).setText("sunny day");
        // Nine characters typed leave 141, which puts the limit at 150.
        assertEquals("剩余141字", text(create.getWindow().getDecorView(), R.id.feedcreateactivity_textviewnumber_));
        // The device has a gallery app, which hands back one picture of its store.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "test.gallery";
        gallery.activityInfo.name = "test.gallery.Pick";
        // Registering a gallery activity for the pick intent lets the create screen's picture
        // request resolve.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), gallery);
        File picture = new File(context.getCacheDir(), "gallery.png");
        write(picture.getPath(), png(4));
        // The provider reads its static path on each query, so the path is set before the provider
        // is registered under the "test.gallery" authority that the returned Uri names.
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");

        create.findViewById(R.id.feedcreateactivity_image_picresource).performClick();
        clickInDialog(R.id.checkdialog_button_pic);
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
        final FeedCreateActivity c = create;
        // The picked picture is added to picAdapter only after the screen reads the gallery's row,
        // so the test waits for a count of 1.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return c.picAdapter.getCount() == 1;
            }
        });

        // The refresh button sends the feed; the screen finishes once the upload is done.
        create.findViewById(R.id.feedcreateactivity_imagebutton_refresh).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return c.isFinishing();
            }
        });
        // The uploader keeps the server's reply, whose id names the stored feed.
        String id = c.uploader.result.id;
        synchronized (server) {
            JSONObject stored = server.feeds.feeds.get(id);
            assertEquals("sunny day", stored.getString("content"));
            // The stored location is the fix's city followed by its district.
            assertEquals("上海市浦东新区", stored.getString("location"));
            assertNotNull(server.file(stored.getString("pic1")));
        }

        FeedMainFragment home = openFeedHome();
        // The first fragment of the home pager is the nearby list, which shows every nearby feed
        // including the user's own.
        FeedNearFragment near = (FeedNearFragment) home.fragments.get(0);
        await(listed(near.adapter.items, id));
        View row = near.adapter.getView(indexOf(near.adapter.items, id), null, near.listView);
        assertEquals("sunny day", text(row, R.id.dynamicmainfragmnet_listview_text_content));
        assertEquals(me.nickname, text(row, R.id.dynamicmainfragmnet_listview_text_name));

        // Another screen can bring the dynamic tab forward; it lists the user's own feed too.
        context.sendBroadcast(new Intent(BroadcastActions.SHOW_DYNAMIC_TAB));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast switches the home pager to page 1, the dynamic list.
        assertEquals(1, home.viewPager.getCurrentItem());
        FeedDynamicFragment dynamic = (FeedDynamicFragment) home.fragments.get(1);
        await(listed(dynamic.adapter.items, id));
    }

    /** The gallery's store: one picture, whose file path is in the DATA column. */
    public static class Gallery extends QueryOnlyProvider {
        /**
         * Static so the test can set the file path before Robolectric creates the provider.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }

    @Test
    public void createRefusesAnEmptyText() throws Exception {
        FeedCreateActivity create = Robolectric.buildActivity(FeedCreateActivity.class).setup().get();
        int before;
        synchronized (server) {
            before = server.feeds.feeds.size();
        }
        // With the text field empty, sending shows a toast and keeps the screen open.
        create.findViewById(R.id.feedcreateactivity_imagebutton_refresh).performClick();
        assertEquals("输入文字不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // The short wait gives any stray upload time to reach the server before the feed count is
        // compared.
        Thread.sleep(100);
        synchronized (server) {
            assertEquals(before, server.feeds.feeds.size());
        }
    }

    @Test
    public void withoutNetworkTheListShowsTheStoredCopy() throws Exception {
        String id = feedOf(TestBackend.newUser("Stored"), "kept here", 0);
        FeedNearFragment first = (FeedNearFragment) openFeedHome().fragments.get(0);
        // The first start lists the feed from the server, which leaves a stored copy for the next
        // start.
        await(listed(first.adapter.items, id));

        // The next start has no network by the time the lists load.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = c.start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        FeedMainFragment home = (FeedMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        FeedNearFragment again = (FeedNearFragment) home.fragments.get(0);
        // The feed still shows from the stored copy, and the list footer reports the network
        // error.
        await(listed(again.adapter.items, id));
        assertEquals("网络异常", again.listView.footerText.getText().toString());
    }

    @Test
    public void likeFromTheListRaisesItsCountInBothLists() throws Exception {
        JSONObject friend = TestBackend.newUser("Friend");
        synchronized (server) {
            // Following the friend puts the friend's feed into the dynamic list as well, which the
            // second wait below needs.
            server.users.followsOf(me.userId).add(friend.getString("userId"));
        }
        final String id = feedOf(friend, "like me", 1);
        FeedMainFragment home = openFeedHome();
        final FeedNearFragment near = (FeedNearFragment) home.fragments.get(0);
        final FeedDynamicFragment dynamic = (FeedDynamicFragment) home.fragments.get(1);
        await(listed(near.adapter.items, id));
        await(listed(dynamic.adapter.items, id));

        View row = near.adapter.getView(indexOf(near.adapter.items, id), null, near.listView);
        // The like button's text is the like count, and a click raises it.
        assertEquals("0", text(row, R.id.dynamicmainfragment_listview_image_zan));
        row.findViewById(R.id.dynamicmainfragment_listview_image_zan).performClick();
        // The like on the nearby row updates the matching item in the dynamic list too, which the
        // wait checks.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(dynamic.adapter.items.get(indexOf(dynamic.adapter.items, id)).praiseNum);
            }
        });
        // Rebuilding the row reads the updated item, showing a count of 1 and a selected like
        // button.
        row = near.adapter.getView(indexOf(near.adapter.items, id), null, near.listView);
        assertEquals("1", text(row, R.id.dynamicmainfragment_listview_image_zan));
        assertTrue(row.findViewById(R.id.dynamicmainfragment_listview_image_zan).isSelected());
        synchronized (server) {
            // The server keeps likes per feed as a map keyed by the liker's userId.
            assertTrue(server.feeds.likes.get(id).containsKey(me.userId));
        }
    }

    @Test
    public void commentShowsOnTheCommentsPageAndRaisesItsCount() throws Exception {
        final String id = feedOf(TestBackend.newUser("Author"), "say something", 1);
        FeedMainFragment home = openFeedHome();
        final FeedNearFragment near = (FeedNearFragment) home.fragments.get(0);
        await(listed(near.adapter.items, id));
        View row = near.adapter.getView(indexOf(near.adapter.items, id), null, near.listView);
        row.findViewById(R.id.dynamicmainfragment_listview_image_comment).performClick();
        // Clicking a row's comment button starts the comment list screen with the feed in its
        // intent.
        Intent open = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(FeedCommentListActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<FeedCommentListActivity> c = Robolectric.buildActivity(FeedCommentListActivity.class, open).setup();
        // Window focus is delivered as a shown screen would receive it.
        c.windowFocusChanged(true);
        final FeedCommentListActivity comments = c.get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !comments.loadingDialog.isShowing(); // the first page of comments is in
            }
        });
        ((EditText) comments.findViewById(R.id.facelayout_edittext_input)).setText("nice one");
        comments.findViewById(R.id.facelayout_button_send).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return comments.commentList.size() == 1;
            }
        });
        // Rebuilding the first comment row shows the typed text and the logged-in user's nickname.
        View commentRow = comments.commentAdapter.getView(0, null, comments.commentListView);
        assertEquals("nice one", text(commentRow, R.id.feedcomment_listview_text_content));
        assertEquals(me.nickname, text(commentRow, R.id.feedcomment_listview_text_name));
        assertEquals("1", comments.commentCountText.getText().toString());
        // The list behind follows through the comment broadcast.
        row = near.adapter.getView(indexOf(near.adapter.items, id), null, near.listView);
        assertEquals("1", text(row, R.id.dynamicmainfragment_listview_image_comment));
        synchronized (server) {
            assertEquals("1", server.feeds.feeds.get(id).getString("commentNum"));
        }
    }

    @Test
    public void likesPageShowsEveryLikerThreeARow() throws Exception {
        String id = feedOf(TestBackend.newUser("Popular"), "liked", 0);
        List<String> names = Arrays.asList("L1", "L2", "L3", "L4", "L5", "L6", "L7");
        synchronized (server) {
            for (String n : names) {
                // Likes go straight into the feed's like map on the server, one fresh user per
                // name.
                server.feeds.likes.get(id).put(TestBackend.newUser(n).getString("userId"), System.currentTimeMillis());
            }
        }
        Intent open = new Intent(context, FeedCommentListActivity.class);
        open.putExtra("feedid", id);
        // A pages extra of 0 opens the likes page of the comment screen.
        open.putExtra("pages", 0);
        ActivityController<FeedCommentListActivity> c = Robolectric.buildActivity(FeedCommentListActivity.class, open).setup();
        c.windowFocusChanged(true);
        final FeedCommentListActivity likes = c.get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return likes.likeList.size() == 7;
            }
        });
        // Seven likers in rows of three give three rows, 3 + 3 + 1.
        assertEquals(3, likes.likeAdapter.getCount());
        View lastRow = likes.likeAdapter.getView(2, null, null);
        // The last row holds only the seventh entry in the list's order, which is L1.
        assertEquals("L1", text(lastRow, R.id.feedzanlist_listview_item_image_username1));
    }

    @Test
    public void deleteRemovesTheOwnFeed() throws Exception {
        final String id;
        synchronized (server) {
            // feedOf takes the server's monitor again inside this block, which Java allows because
            // monitors are reentrant; the author is the server's own record of the logged-in user.
            id = feedOf(server.users.byId(me.userId), "delete me", 1);
        }
        FeedMainFragment home = openFeedHome();
        final FeedNearFragment near = (FeedNearFragment) home.fragments.get(0);
        await(listed(near.adapter.items, id));
        int position = indexOf(near.adapter.items, id) + 1; // the list's pull header is row 0
        // A long click on the user's own feed opens a dialog whose delete action sits on the
        // button with the camera id.
        near.listView.getOnItemLongClickListener().onItemLongClick(near.listView, null, position, 0);
        clickInDialog(R.id.feedcheckdialog_button_camera); // "删除" on one's own feed
        clickInDialog(R.id.circledeletethemedialog_right);
        // The feed leaves the adapter as soon as the delete is confirmed, before the server has
        // removed it.
        assertEquals(-1, indexOf(near.adapter.items, id));
        await(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server) {
                    return !server.feeds.feeds.containsKey(id);
                }
            }
        });
    }

    @Test
    public void reportWithACategoryIsSentAndClosesTheScreen() throws Exception {
        String id = feedOf(TestBackend.newUser("Spammer"), "buy now", 0);
        Intent open = new Intent(context, FeedReportActivity.class);
        open.putExtra("feedid", id);
        open.putExtra("nick", "Spammer");
        ActivityController<FeedReportActivity> c = Robolectric.buildActivity(FeedReportActivity.class, open).setup();
        final FeedReportActivity report = c.get();
        // Tapping the category row starts the report category list screen.
        report.findViewById(R.id.helppublishactivity_layout_fenlei).performClick();
        Intent pick = shadowOf(report).getNextStartedActivity();
        final FeedReportListActivity types = Robolectric.buildActivity(FeedReportListActivity.class, pick).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return types.listAdapter.getCount() > 0;
            }
        });
        View first = types.listAdapter.getView(0, null, null);
        String category = text(first, R.id.feedcomment_textc);
        android.widget.ListView list = (android.widget.ListView) types.findViewById(R.id.feedreportlist_listview);
        // Choosing the first category and pressing return records it for the report screen.
        list.getOnItemClickListener().onItemClick(list, first, 0, 0);
        types.findViewById(R.id.helppublishactivity_imagebutton_return).performClick();
        // Pausing and resuming the report screen makes it read the chosen category, as returning
        // from the list would.
        c.pause().resume();
        assertEquals(category, text(report.getWindow().getDecorView(), R.id.helppublishactivity_textview_fenlei));

        ((EditText) report.findViewById(R.id.helppublishactivity_edit_)).setText("spam");
        report.findViewById(R.id.helppublishactivity_imagebutton_refresh).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return report.isFinishing();
            }
        });
        synchronized (server) {
            JSONObject sent = server.feeds.reports.get(server.feeds.reports.size() - 1);
            assertEquals(id, sent.getString("feedId"));
            assertEquals("spam", sent.getString("reportContent"));
            // The first category in the list is sent as report type "1".
            assertEquals("1", sent.getString("reportType"));
        }
    }

    @Test
    public void detailShowsTheFeedsTextAndPictures() throws Exception {
        final String id = feedOf(TestBackend.newUser("Painter"), "two pictures", 2);
        FeedMainFragment home = openFeedHome();
        final FeedNearFragment near = (FeedNearFragment) home.fragments.get(0);
        await(listed(near.adapter.items, id));
        // The list's pull header is row 0, so the feed's row sits one past its index among the
        // items.
        int position = indexOf(near.adapter.items, id) + 1;
        near.listView.getOnItemClickListener().onItemClick(near.listView, null, position, 0);
        Intent open = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<FeedDetailActivity> c = Robolectric.buildActivity(FeedDetailActivity.class, open).setup();
        c.windowFocusChanged(true);
        // Half a second of looper time lets the detail screen finish loading the feed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        FeedDetailActivity detail = c.get();
        assertEquals("two pictures", detail.header.contentText.getText().toString());
        assertEquals("Painter", detail.header.usernameText.getText().toString());
        // The detail pager has one page per picture, and its picture URLs follow the feed's pic
        // fields in order, so entry 1 is pic2.
        assertEquals(2, detail.pager.getAdapter().getCount());
        synchronized (server) {
            assertEquals(server.feeds.feeds.get(id).getString("pic2"), detail.picUrls.get(1));
        }
    }
}
