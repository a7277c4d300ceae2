/*
 * Drives the personal screens under Robolectric against an in-process backend, and checks both
 * what each screen shows and what the server's in-memory records hold afterwards. setUp logs in a
 * fresh user for every test, so each test seeds and reads its own account's data. Helpers build
 * the home-page intent, store a known location and answer the photo dialog through the camera.
 * Server state is seeded and read inside synchronized(server) blocks, because the server runs
 * every handler while holding its own monitor, so a test never reads half-applied request effects.
 * Most waits are conditions or toasts passed to await rather than fixed delays.
 */
package com.talvator.sideproject.ui.personal;

import static com.talvator.sideproject.testsupport.Ui.await;
import static com.talvator.sideproject.testsupport.Ui.clickInDialog;
import static com.talvator.sideproject.testsupport.Ui.drag;
import static com.talvator.sideproject.testsupport.Ui.open;
import static com.talvator.sideproject.testsupport.Ui.png;
import static com.talvator.sideproject.testsupport.Ui.shoot;
import static com.talvator.sideproject.testsupport.Ui.text;
import static com.talvator.sideproject.testsupport.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.talvator.sideproject.R;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.database.HelpInfoDao;
import com.talvator.sideproject.model.NearbyUser;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.testsupport.QueryOnlyProvider;
import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.testsupport.TestMediaScanner;
import com.talvator.sideproject.ui.dynamic.FeedCommentListActivity;
import com.talvator.sideproject.ui.game.GamePicActivity;
import com.talvator.sideproject.ui.help.HelpDetailMapActivity;
import com.talvator.sideproject.ui.main.MainActivity;
import com.talvator.sideproject.ui.message.MessageDetailActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.HelpApi;

/** The jobs of the me page, the person home page, edit profile, the fans/follow lists, find friends and binding. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    /**
     * Application context from Robolectric, used to build intents, write preferences, send
     * broadcasts and open the help DAO.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The backend the app under test talks to; tests seed and inspect its users, feeds, helps and
     * games maps directly.
     */
    private BackendServer server;
    /**
     * The user logged in for this test: userId keys the server's records, while uiId is what the
     * home page's "userid" extra carries.
     */
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.server();
        // The nickname takes the phone's characters from index 9 on, two digits for an 11-digit
        // number, so names differ between tests while staying well under the edit screen's
        // 10-character limit.
        me = TestBackend.loginUser(context, "Me" + TestBackend.newPhone().substring(9));
    }

    /**
     * The home page reads the person and display name from these two extras; the app itself passes
     * uiId here, as mePageEntriesOpenTheirScreens asserts.
     */
    private Intent homeIntent(String userId, String name) {
        Intent i = new Intent(context, PersonHomeActivity.class);
        i.putExtra("userid", userId);
        i.putExtra("username", name);
        return i;
    }

    /**
     * commit writes synchronously, so the location is stored before the next screen reads it; the
     * values match the coordinates the tests publish feeds and helps with.
     */
    private void located() {
        context.getSharedPreferences("side", Context.MODE_PRIVATE).edit()
                .putFloat("px", 31.2f).putFloat("py", 121.5f).commit();
    }

    /** The camera choice of the photo dialog, and the camera writing its photo where it was asked to. */
    private static void takePhoto(Activity a) throws Exception {
        // The order matters: the scanner is installed before the camera is chosen, and shoot then
        // writes a 40-pixel-wide PNG to the output the screen asked for.
        TestMediaScanner.install();
        clickInDialog(R.id.checkdialog_button_camera);
        shoot(a, png(40));
    }

    @Test
    public void mePageShowsTheServersCounts() throws Exception {
        final JSONObject b = TestBackend.newUser("B");
        JSONObject c = TestBackend.newUser("C");
        // Me follows B while B and C follow me, so the page should read two fans and one follow.
        synchronized (server) {
            server.users.followsOf(me.userId).add(b.getString("userId"));
            server.users.followsOf(b.getString("userId")).add(me.userId);
            server.users.followsOf(c.getString("userId")).add(me.userId);
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The personal views may not exist yet right after the switch, so nothing is read until
        // the await below sees them.
        main.switchPage(6);

        // Both parts are needed: the fans view appears before the server's counts arrive, and the
        // label is the count, a newline, then the caption.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.personalmainfragmnet_text_fans) != null
                        && "2\n粉丝".equals(text(main, R.id.personalmainfragmnet_text_fans));
            }
        });
        assertEquals("1\n关注", text(main, R.id.personalmainfragmnet_text_foucs));
        assertEquals(me.nickname, text(main, R.id.personalmainfragmnet_text_username));

        // The fans entry starts the list screen with listType 1; the follows list elsewhere in
        // this class uses listType 2.
        main.findViewById(R.id.personalmainfragmnet_layout_fans).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FansAndFollowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("listType", 0));
    }

    @Test
    public void editProfileSavesAndTheHomePageShowsIt() throws Exception {
        PersonHomeActivity home = open(PersonHomeActivity.class, homeIntent(me.uiId, me.nickname));
        // On one's own page this header button starts the edit screen for a result; the captured
        // intent is reused both to open PersonSetting and to hand the result back at
        // receiveResult.
        home.profileHeader.setImage.performClick();
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        final PersonSetting setting = open(PersonSetting.class, edit);

        ((EditText) setting.findViewById(R.id.personsetting_edittext_username)).setText("NewName");
        ((EditText) setting.findViewById(R.id.personsetting_edittext_qiaming)).setText("hello there");
        setting.findViewById(R.id.personsetting_imagebutton_update).performClick();
        // Saving is asynchronous, so the server is read only after the success toast appears.
        await(toast("个人信息保存成功"));
        synchronized (server) {
            assertEquals("NewName", server.users.byId(me.userId).getString("nickname"));
            assertEquals("hello there", server.users.byId(me.userId).getString("intro"));
        }

        // This button finishes the edit screen with RESULT_OK; the home page refreshes the header
        // name only once that result is delivered back to it.
        setting.findViewById(R.id.personsetting_image_more).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, null);
        // The name is looked up through the header's rootView, because the header is not fixed to
        // one place in the page's layout.
        TextView name = (TextView) home.profileHeader.rootView.findViewById(R.id.personalmainfragmnet_text_username);
        assertEquals("NewName", name.getText().toString());
    }

    @Test
    public void editProfileRefusesAnEmptyOrLongNickname() throws Exception {
        PersonSetting setting = open(PersonSetting.class, new Intent(context, PersonSetting.class));
        EditText name = (EditText) setting.findViewById(R.id.personsetting_edittext_username);

        // An empty name and an 11-character name, one over the limit, are each refused on the
        // device with their own toast.
        name.setText("");
        setting.findViewById(R.id.personsetting_imagebutton_update).performClick();
        assertEquals("请输入昵称!", ShadowToast.getTextOfLatestToast());
        name.setText("12345678901");
        setting.findViewById(R.id.personsetting_imagebutton_update).performClick();
        assertEquals("么么哒,用户昵称在10个字以内哦!", ShadowToast.getTextOfLatestToast());
        // A request that should never be sent can't be awaited, so the sleep gives any stray save
        // time to reach the server before the unchanged nickname is checked.
        Thread.sleep(200);
        synchronized (server) {
            assertEquals(me.nickname, server.users.byId(me.userId).getString("nickname"));
        }
    }

    @Test
    public void followThenUnfollowChangesTheLists() throws Exception {
        final JSONObject other = TestBackend.newUser("Other");
        final String otherId = other.getString("userId");
        // The page is opened with the other user's ui_id, while the server's follow set is checked
        // with their userId.
        final PersonHomeActivity home = open(PersonHomeActivity.class, homeIntent(other.getString("ui_id"), "Other"));
        // The follow button's label depends on the loaded user info, so nothing is read until
        // userInfoRequest.info is set.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return home.userInfoRequest.info != null;
            }
        });
        assertEquals("关注", home.profileHeader.isGuanzhuText.getText().toString());
        home.profileHeader.isGuanzhuText.performClick();
        await(toast("关注成功"));
        assertEquals("取消关注", home.profileHeader.isGuanzhuText.getText().toString());
        synchronized (server) {
            assertTrue(server.users.followsOf(me.userId).contains(otherId));
        }

        // listType 2 makes the screen fill focusAdapter, the follows list this test awaits.
        Intent follows = new Intent(context, FansAndFollowActivity.class).putExtra("listType", 2);
        final FansAndFollowActivity lists = open(FansAndFollowActivity.class, follows);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return lists.focusAdapter != null && lists.focusAdapter.getCount() == 1;
            }
        });
        // getView with no convertView or parent builds a fresh row straight from the adapter, so
        // no layout pass of the ListView is needed.
        View row = lists.focusAdapter.getView(0, null, null);
        assertEquals("Other", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The row's button unfollows; after the success toast the adapter has dropped the row,
        // leaving zero.
        row.findViewById(R.id.customButton).performClick();
        await(toast("取消关注成功"));
        assertEquals(0, lists.focusAdapter.getCount());
        synchronized (server) {
            assertFalse(server.users.followsOf(me.userId).contains(otherId));
        }
    }

    @Test
    public void eachHomeTabShowsTheOneProfileHeader() throws Exception {
        synchronized (server) {
            // The cover stored here is 40 pixels wide, which is how the await below tells it from
            // any default drawable.
            server.users.byId(me.userId).put("background", server.saveFile(png(40), "cover.png"));
        }
        final PersonHomeActivity home = open(PersonHomeActivity.class, homeIntent(me.uiId, me.nickname));
        View root = home.getWindow().getDecorView();
        // Tabs and lists pair by index: help with listview2, challenge with listview3, feed with
        // listview1.
        int[] tabs = {R.id.personalhome_help_layout, R.id.personalhome_tiaozhan_layout, R.id.personalhome_dynamic_layout};
        int[] lists = {R.id.personhome_listview2, R.id.personhome_listview3, R.id.personhome_listview1};
        for (int i = 0; i < tabs.length; i++) {
            home.profileHeader.rootView.findViewById(tabs[i]).performClick();
            // A full measure and layout at 480 by 800 runs after each switch, so the parent check
            // sees the view tree as it would be drawn.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            assertEquals(home.findViewById(lists[i]), home.profileHeader.rootView.getParent());
        }
        await(() -> home.profileHeader.tabIcon.getDrawable() instanceof BitmapDrawable // the cover comes after the switches
                && ((BitmapDrawable) home.profileHeader.tabIcon.getDrawable()).getBitmap().getWidth() == 40);
        await(new Callable<Boolean>() { // the challenge list's reply, before the next test starts
            public Boolean call() {
                return home.challengeLoaded;
            }
        });
    }

    @Test
    public void theFeedTabLoadsOnceALocationIsKnown() throws Exception {
        final PersonHomeActivity home = open(PersonHomeActivity.class, homeIntent(me.uiId, me.nickname));
        // The page is opened before any location is stored, so its first load shows the locating
        // toast instead of loading.
        assertEquals("正在定位请稍后", ShadowToast.getTextOfLatestToast());
        located();

        // Clicking the feed tab after the location is stored starts the load; this user has no
        // feeds, so the empty text appears while the footer stays visible.
        home.profileHeader.dynamicLayout.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "暂无数据".equals(home.feedEmptyText.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, home.feedFooter.getVisibility());
    }

    @Test
    public void findFriendsListsTheContactsAndInvitesBySms() throws Exception {
        // The screen's contacts query goes to the Contacts provider below, which returns the same
        // two rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        final FoundFrendsActivity found = open(FoundFrendsActivity.class, new Intent(context, FoundFrendsActivity.class));
        final ListView list = (ListView) found.findViewById(R.id.lv_find_friend);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });

        ((EditText) found.findViewById(R.id.et_search_pim)).setText("Wang");
        // Typing filters the list asynchronously down to the one contact whose name matches.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // Selecting the row puts the selected count into the invite button's label.
        list.performItemClick(null, 0, 0);
        assertEquals("邀请(1)", text(found, R.id.btn_invite_pim));
        found.findViewById(R.id.btn_invite_pim).performClick();
        // The invite is an SMS send intent addressed to the selected contact's number, the second
        // row of Contacts.
        Intent sms = shadowOf(found).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13811112222", sms.getData().toString());
    }

    @Test
    public void bindAPhoneWithACode() throws Exception {
        synchronized (server) {
            server.users.byId(me.userId).remove("account"); // a user who signed in through QQ: no phone yet
        }
        final AccountBindActivity bind = open(AccountBindActivity.class, new Intent(context, AccountBindActivity.class));
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The closed loading dialog means the binding state has been read and the buttons
                // set to match it.
                return !bind.loadingDialog.isShowing();
            }
        });
        // With the account removed, the phone entry offers a bind button instead of showing a
        // number.
        assertEquals(View.VISIBLE, bind.accountButton.getVisibility());
        String phone = TestBackend.newPhone();

        bind.accountButton.performClick();
        ((EditText) bind.findViewById(R.id.bing_phone__edittect_phone)).setText(phone);
        Thread.sleep(350); // the screen ignores page flips within 300 ms of the last one (typing takes longer)
        bind.findViewById(R.id.bing_phone__buttton_next).performClick();
        // Reaching this flipper child means the code was requested and the code-and-password
        // fields used next are showing.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return bind.bindFlipper.getDisplayedChild() == 2;
            }
        });
        String code;
        synchronized (server) {
            // The code is read straight from the server's codes map, keyed by phone, rather than
            // received by SMS.
            code = server.users.codes.get(phone);
        }
        assertNotNull(code);
        ((EditText) bind.findViewById(R.id.bing_mima_edittect_phone)).setText(code);
        ((EditText) bind.findViewById(R.id.bing_mima__edittect_paassword)).setText("654321");
        bind.findViewById(R.id.bing_mima__buttton_next).performClick();
        await(toast("绑定成功"));

        // After binding, the number text replaces the bind button.
        assertEquals(View.VISIBLE, bind.accountText.getVisibility());
        assertEquals(View.GONE, bind.accountButton.getVisibility());
        synchronized (server) {
            assertEquals(phone, server.users.byId(me.userId).getString("account"));
        }
    }

    @Test
    public void mePageEntriesOpenTheirScreens() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchPage(6);
        // The search entry is awaited, so the loop's views are in place before they are clicked.
        await(() -> main.findViewById(R.id.personalmainfragmnet_layout_chazhao) != null);
        // Entries and screens pair by index; the first two both open the home page, which is why
        // only they have their userid extra checked.
        int[] entries = {R.id.personalmainfragmnet_image_userpic, R.id.personalmainfragmnet_layout_status,
                R.id.personalmainfragmnet_layout_focus, R.id.personalmainfragmnet_layout_chazhao,
                R.id.personalmainfragmnet_layout_shejiaopingtai};
        Class<?>[] screens = {PersonHomeActivity.class, PersonHomeActivity.class, FansAndFollowActivity.class,
                FoundFrendsActivity.class, AccountBindActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each iteration sees only
            // its own click's intent, and the null after the unopened entry proves nothing was
            // started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i < 2) {
                assertEquals(me.uiId, next.getStringExtra("userid"));
            }
        }
        main.findViewById(R.id.personalmainfragmnet_layout_emotion).performClick();
        assertEquals("暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.personalmainfragmnet_layout_set).performClick();
        // The settings entry changes the page inside MainActivity rather than starting an
        // activity, so its view is awaited instead.
        await(() -> main.findViewById(R.id.loginmain_button_zhuxiao) != null);
    }

    @Test
    public void feedTabPagesLikesAFeedAndOpensItsComments() throws Exception {
        String feedId = null;
        synchronized (server) {
            // 21 feeds make one full page of 20 plus one more; feedId ends as the last one
            // published, which the list shows first.
            for (int i = 0; i < 21; i++) {
                feedId = server.feeds.publish(server.users.byId(me.userId), "my day", "31.2", "121.5", "上海",
                        new ArrayList<String>()).getString("id");
            }
        }
        located();
        final PersonHomeActivity home = open(PersonHomeActivity.class, homeIntent(me.uiId, me.nickname));
        await(() -> home.feedItems.size() == 20);
        // A full first page offers to load more; after the footer click the 21st item arrives and
        // the text changes to no more.
        assertEquals("加载更多", home.feedEmptyText.getText().toString());
        home.feedFooter.performClick();
        await(() -> home.feedItems.size() == 21);
        assertEquals("没有更多", home.feedEmptyText.getText().toString());
        assertEquals(feedId, home.feedItems.get(0).id);
        View row = home.feedAdapter.getView(0, null, null);
        assertEquals("my day", ((TextView) row.findViewById(R.id.person_item1_text_content)).getText().toString());

        // Liking raises praiseNum from 0 to 1 on the device and records my userId in the server's
        // likes for this feed.
        row.findViewById(R.id.person_item1_text_carenum).performClick();
        await(() -> "1".equals(home.feedItems.get(0).praiseNum));
        synchronized (server) {
            assertTrue(server.feeds.likes.get(feedId).containsKey(me.userId));
        }
        // The comment count opens the comment list, carrying this feed's id as "feedid".
        row.findViewById(R.id.person_item1_text_commentnum).performClick();
        Intent comments = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(feedId, comments.getStringExtra("feedid"));
    }

    @Test
    public void helpTabCaresOpensTheMapAndFollowsHelpBroadcasts() throws Exception {
        final HelpApi.Help help;
        synchronized (server) {
            // The help is published at the same coordinates located() stores.
            help = server.helps.publish(me.userId, "need a hand", "31.2", "121.5", "人民广场");
        }
        located();
        final PersonHomeActivity home = open(PersonHomeActivity.class, homeIntent(me.uiId, me.nickname));
        home.profileHeader.helpLayout.performClick();
        await(() -> home.helpItems.size() == 1);
        View row = home.helpAdapter.getView(0, null, null);
        // Caring raises careNum to 1 and records my userId in the help's cares map.
        row.findViewById(R.id.helpmainfragment_layout_image_zan).performClick();
        await(() -> "1".equals(home.helpItems.get(0).careNum));
        synchronized (server) {
            assertTrue(help.cares.containsKey(me.userId));
        }
        // The distance opens the map screen, carrying the help's latitude, 31.2, as "Latitude".
        row.findViewById(R.id.helpmainfragment_layout_image_distance).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(HelpDetailMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(31.2, map.getDoubleExtra("Latitude", 0), 1e-6);

        // The help screens tell of a care taken back there, and of a deletion, by broadcast.
        assertTrue(home.helpAdapter.getView(0, null, null).findViewById(R.id.helpmainfragment_layout_image_zan).isSelected());
        // The broadcast resets the count to 0 and the cared state to off; idling the main looper
        // delivers it before the row is rebuilt and checked.
        context.sendBroadcast(new Intent(AppConfig.helpZan).putExtra("helpid", help.id)
                .putExtra("careNum", "0").putExtra("isCare", "0"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView zan = (TextView) home.helpAdapter.getView(0, null, null).findViewById(R.id.helpmainfragment_layout_image_zan);
        assertEquals("0", zan.getText().toString());
        assertFalse(zan.isSelected());
        // A delete broadcast with this help's id removes its row from the adapter.
        context.sendBroadcast(new Intent(AppConfig.helpDelete).putExtra("helpid", help.id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, home.helpAdapter.getCount());
    }

    @Test
    public void ownNewHelpLeavesAnotherUsersHelpTabToItsOwnList() throws Exception {
        final JSONObject other = TestBackend.newUser("Other");
        final HelpApi.Help theirs;
        synchronized (server) {
            theirs = server.helps.publish(other.getString("userId"), "their help", "31.2", "121.5", "人民广场");
        }
        located();
        final PersonHomeActivity home = open(PersonHomeActivity.class, homeIntent(other.getString("ui_id"), "Other"));
        // Meanwhile a help of my own is stored and told of, as the publish screen does.
        NearbyUser mine = new NearbyUser();
        mine.id = "my-new-help";
        mine.content = "my own help";
        // My own help is stored and announced while another user's page is open; that page's help
        // tab must still list only that user's one help.
        new HelpInfoDao(context).saveHelp(mine, true);
        context.sendBroadcast(new Intent(AppConfig.helpAdd).putExtra("helpid", mine.id));
        shadowOf(Looper.getMainLooper()).idle();

        home.profileHeader.helpLayout.performClick();
        await(() -> home.helpItems.size() == 1 && theirs.id.equals(home.helpItems.get(0).id));
    }

    @Test
    public void challengeTabOpensTheResultPicture() throws Exception {
        JSONObject rival = TestBackend.newUser("Rival");
        String pic;
        synchronized (server) {
            // The three bytes are only a stored file whose URL the picture screen must receive.
            pic = server.saveFile(new byte[] {1, 2, 3}, "result.png");
            // A finished game between me and the rival, carrying my result and picture, keyed
            // uniquely per test user.
            JSONObject g = new JSONObject().put("aId", me.userId).put("bId", rival.getString("userId"))
                    .put("createDate", String.valueOf(System.currentTimeMillis()))
                    .put("results", new JSONObject().put(me.userId, "5"))
                    .put("pics", new JSONObject().put(me.userId, pic));
            server.games.games.put("test-" + me.userId, g);
        }
        final PersonHomeActivity home = open(PersonHomeActivity.class, homeIntent(me.uiId, me.nickname));
        home.profileHeader.tiaozhanLayout.performClick();
        await(() -> home.challengeItems.size() == 1);
        ((ListView) home.findViewById(R.id.personhome_listview3)).performItemClick(null, 1, 0);
        // The picture screen is started for a result and gets the stored file's URL.
        Intent picture = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(GamePicActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(pic, picture.getStringExtra("GAMERESULTURL"));
    }

    @Test
    public void ownCoverChangesThroughTheCamera() throws Exception {
        final PersonHomeActivity home = open(PersonHomeActivity.class, homeIntent(me.uiId, me.nickname));
        // On one's own page the cover image opens the photo dialog answered by takePhoto.
        home.profileHeader.tabIcon.performClick();
        takePhoto(home);
        // The test waits until the curuser_id preference holds my uiId, then expects a stored file
        // behind the server's background URL.
        await(() -> home.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE)
                .getString("curuser_id", "").equals(me.uiId));
        synchronized (server) {
            assertNotNull(server.file(server.users.byId(me.userId).getString("background")));
        }
    }

    @Test
    public void privateMessageFromAnotherUsersPage() throws Exception {
        JSONObject other = TestBackend.newUser("Pen");
        PersonHomeActivity home = open(PersonHomeActivity.class, homeIntent(other.getString("ui_id"), "Pen"));
        // The message screen gets the other user's server userId, not the ui_id the page was
        // opened with.
        home.profileHeader.sixinImage.performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.getString("userId"), chat.getStringExtra("toUserId"));
    }

    @Test
    public void editProfileSendsANewHeadPhoto() throws Exception {
        PersonSetting setting = open(PersonSetting.class, new Intent(context, PersonSetting.class));
        // The head photo taken here is uploaded by the same save button that sends the text
        // fields.
        setting.findViewById(R.id.personsetting_iamgebutton_userpic).performClick();
        takePhoto(setting);
        setting.findViewById(R.id.personsetting_imagebutton_update).performClick();
        await(toast("个人信息保存成功"));
        synchronized (server) {
            assertNotNull(server.file(server.users.byId(me.userId).getString("headphoto")));
        }
    }

    @Test
    public void fansAndFollowListsPageRefreshAndOpenAUser() throws Exception {
        synchronized (server) {
            // 51 fans give a first page of 50 and one more for the next page; each id embeds my
            // userId so fans from different tests never collide.
            for (int i = 0; i < 51; i++) {
                String id = "fan" + me.userId + "-" + i;
                server.users.users.put(id, new JSONObject().put("userId", id).put("ui_id", id).put("nickname", "Fan" + i));
                server.users.followsOf(id).add(me.userId);
            }
        }
        final FansAndFollowActivity lists = open(FansAndFollowActivity.class, new Intent(context, FansAndFollowActivity.class));
        await(() -> lists.fansAdapter != null && lists.fansAdapter.getCount() == 50);
        // Scrolling near the end and dragging upward, from y 400 to 0, asks the list for its next
        // page.
        lists.fansListView.setSelection(lists.fansListView.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        drag(lists.fansListView, 400, 0);
        await(() -> lists.fansAdapter.getCount() == 51);

        // The left tab is driven by a raw ACTION_DOWN touch event dispatched directly to the view,
        // not by a click.
        long t = SystemClock.uptimeMillis();
        lists.findViewById(R.id.fansandfocus_button_lefttab)
                .dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The follows list starts empty; the follow added on the server afterwards only shows
        // after a refresh.
        await(() -> lists.focusAdapter != null && !lists.loadingDialog.isShowing());
        assertEquals(View.VISIBLE, lists.focusListView.getVisibility());
        assertEquals(0, lists.focusAdapter.getCount());
        final JSONObject idol = TestBackend.newUser("Idol");
        synchronized (server) {
            server.users.followsOf(me.userId).add(idol.getString("userId"));
        }
        // A downward drag, from y 20 to 420, refreshes the follows list so it picks up the new
        // follow.
        drag(lists.focusListView, 20, 420);
        await(() -> lists.focusAdapter.getCount() == 1);
        // The avatar opens that user's home page with their ui_id as "userid".
        lists.focusAdapter.getView(0, null, null).findViewById(R.id.headIcon).performClick();
        Intent page = shadowOf(lists).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(idol.getString("ui_id"), page.getStringExtra("userid"));
    }

    @Test
    public void bindSinaThenQqThroughTheirSignIn() throws Exception {
        // Each platform gets a signed-in identity built from my userId, so the server's stored
        // login ids can be checked exactly; the finally block signs both out again.
        Platform.signIn(SinaWeibo.NAME, "sina-" + me.userId, "Weibo Me", null);
        Platform.signIn(QQ.NAME, "qq-" + me.userId, "QQ Me", null);
        try {
            final AccountBindActivity bind = open(AccountBindActivity.class, new Intent(context, AccountBindActivity.class));
            await(() -> !bind.loadingDialog.isShowing());
            bind.sinaButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Each bind click raises a confirm dialog; its right button goes ahead, and the
            // matching text then replaces the button.
            clickInDialog(R.id.bingdialog_right);
            await(() -> bind.sinaText.getVisibility() == View.VISIBLE);
            bind.qqButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            clickInDialog(R.id.bingdialog_right);
            await(() -> bind.qqText.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, bind.qqButton.getVisibility());
            synchronized (server) {
                assertEquals("sina-" + me.userId, server.users.byId(me.userId).getString("sinaLoginId"));
                assertEquals("qq-" + me.userId, server.users.byId(me.userId).getString("qqLoginId"));
            }
        } finally {
            Platform.signIn(SinaWeibo.NAME, null, null, null);
            Platform.signIn(QQ.NAME, null, null, null);
        }
    }

    /** The device's contacts, as the contacts provider answers a phone-number query. */
    public static class Contacts extends QueryOnlyProvider {
        /**
         * Returns the same two rows whatever the selection or arguments, with the name first and
         * the number second in the caller's projection, so any search filtering is done by the
         * screen, not here.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {"Li Lei", "13900001111"});
            c.addRow(new Object[] {"Wang Fang", "13811112222"});
            return c;
        }
    }
}
