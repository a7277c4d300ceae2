package com.talvator.sideproject.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.ui.main.MainActivity;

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

/** The jobs of the me page, the person home page, edit profile, the fans/follow lists, find friends and binding. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.server();
        me = TestBackend.loginUser(context, "Me" + TestBackend.newPhone().substring(9));
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        c.windowFocusChanged(true);
        return c.get();
    }

    private Intent homeIntent(String userId, String name) {
        Intent i = new Intent(context, PersonHomeActivity.class);
        i.putExtra("userid", userId);
        i.putExtra("username", name);
        return i;
    }

    @Test
    public void mePageShowsTheServersCounts() throws Exception {
        final JSONObject b = TestBackend.newUser("B");
        JSONObject c = TestBackend.newUser("C");
        synchronized (server) {
            server.users.followsOf(me.userId).add(b.getString("userId"));
            server.users.followsOf(b.getString("userId")).add(me.userId);
            server.users.followsOf(c.getString("userId")).add(me.userId);
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchPage(6);

        await(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.personalmainfragmnet_text_fans) != null
                        && "2\n粉丝".equals(text(main, R.id.personalmainfragmnet_text_fans));
            }
        });
        assertEquals("1\n关注", text(main, R.id.personalmainfragmnet_text_foucs));
        assertEquals(me.nickname, text(main, R.id.personalmainfragmnet_text_username));

        main.findViewById(R.id.personalmainfragmnet_layout_fans).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FansAndFollowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("listType", 0));
    }

    @Test
    public void editProfileSavesAndTheHomePageShowsIt() throws Exception {
        PersonHomeActivity home = open(PersonHomeActivity.class, homeIntent(me.uiId, me.nickname));
        home.profileHeader.setImage.performClick();
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        final PersonSetting setting = open(PersonSetting.class, edit);

        ((EditText) setting.findViewById(R.id.personsetting_edittext_username)).setText("NewName");
        ((EditText) setting.findViewById(R.id.personsetting_edittext_qiaming)).setText("hello there");
        setting.findViewById(R.id.personsetting_imagebutton_update).performClick();
        await(toast("个人信息保存成功"));
        synchronized (server) {
            assertEquals("NewName", server.users.byId(me.userId).getString("nickname"));
            assertEquals("hello there", server.users.byId(me.userId).getString("intro"));
        }

        setting.findViewById(R.id.personsetting_image_more).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, null);
        TextView name = (TextView) home.profileHeader.rootView.findViewById(R.id.personalmainfragmnet_text_username);
        assertEquals("NewName", name.getText().toString());
    }

    @Test
    public void editProfileRefusesAnEmptyOrLongNickname() throws Exception {
        PersonSetting setting = open(PersonSetting.class, new Intent(context, PersonSetting.class));
        EditText name = (EditText) setting.findViewById(R.id.personsetting_edittext_username);

        name.setText("");
        setting.findViewById(R.id.personsetting_imagebutton_update).performClick();
        assertEquals("请输入昵称!", ShadowToast.getTextOfLatestToast());
        name.setText("12345678901");
        setting.findViewById(R.id.personsetting_imagebutton_update).performClick();
        assertEquals("么么哒,用户昵称在10个字以内哦!", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        synchronized (server) {
            assertEquals(me.nickname, server.users.byId(me.userId).getString("nickname"));
        }
    }

    @Test
    public void followThenUnfollowChangesTheLists() throws Exception {
        final JSONObject other = TestBackend.newUser("Other");
        final String otherId = other.getString("userId");
        final PersonHomeActivity home = open(PersonHomeActivity.class, homeIntent(other.getString("ui_id"), "Other"));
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

        Intent follows = new Intent(context, FansAndFollowActivity.class).putExtra("listType", 2);
        final FansAndFollowActivity lists = open(FansAndFollowActivity.class, follows);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return lists.focusAdapter != null && lists.focusAdapter.getCount() == 1;
            }
        });
        View row = lists.focusAdapter.getView(0, null, null);
        assertEquals("Other", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.customButton).performClick();
        await(toast("取消关注成功"));
        assertEquals(0, lists.focusAdapter.getCount());
        synchronized (server) {
            assertFalse(server.users.followsOf(me.userId).contains(otherId));
        }
    }

    @Test
    public void eachHomeTabShowsTheOneProfileHeader() throws Exception {
        final PersonHomeActivity home = open(PersonHomeActivity.class, homeIntent(me.uiId, me.nickname));
        View root = home.getWindow().getDecorView();
        int[] tabs = {R.id.personalhome_help_layout, R.id.personalhome_tiaozhan_layout, R.id.personalhome_dynamic_layout};
        int[] lists = {R.id.personhome_listview2, R.id.personhome_listview3, R.id.personhome_listview1};
        for (int i = 0; i < tabs.length; i++) {
            home.profileHeader.rootView.findViewById(tabs[i]).performClick();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            assertEquals(home.findViewById(lists[i]), home.profileHeader.rootView.getParent());
        }
        await(new Callable<Boolean>() { // the challenge list's reply, before the next test starts
            public Boolean call() {
                return home.challengeLoaded;
            }
        });
    }

    @Test
    public void theFeedTabLoadsOnceALocationIsKnown() throws Exception {
        final PersonHomeActivity home = open(PersonHomeActivity.class, homeIntent(me.uiId, me.nickname));
        assertEquals("正在定位请稍后", ShadowToast.getTextOfLatestToast());
        context.getSharedPreferences("side", Context.MODE_PRIVATE).edit()
                .putFloat("px", 31.2f).putFloat("py", 121.5f).commit();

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
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        final FoundFrendsActivity found = open(FoundFrendsActivity.class, new Intent(context, FoundFrendsActivity.class));
        final ListView list = (ListView) found.findViewById(R.id.lv_find_friend);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });

        ((EditText) found.findViewById(R.id.et_search_pim)).setText("Wang");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        list.performItemClick(null, 0, 0);
        assertEquals("邀请(1)", text(found, R.id.btn_invite_pim));
        found.findViewById(R.id.btn_invite_pim).performClick();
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
                return !bind.loadingDialog.isShowing();
            }
        });
        assertEquals(View.VISIBLE, bind.accountButton.getVisibility());
        String phone = TestBackend.newPhone();

        bind.accountButton.performClick();
        ((EditText) bind.findViewById(R.id.bing_phone__edittect_phone)).setText(phone);
        Thread.sleep(350); // the screen ignores page flips within 300 ms of the last one (typing takes longer)
        bind.findViewById(R.id.bing_phone__buttton_next).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return bind.bindFlipper.getDisplayedChild() == 2;
            }
        });
        String code;
        synchronized (server) {
            code = server.users.codes.get(phone);
        }
        assertNotNull(code);
        ((EditText) bind.findViewById(R.id.bing_mima_edittect_phone)).setText(code);
        ((EditText) bind.findViewById(R.id.bing_mima__edittect_paassword)).setText("654321");
        bind.findViewById(R.id.bing_mima__buttton_next).performClick();
        await(toast("绑定成功"));

        assertEquals(View.VISIBLE, bind.accountText.getVisibility());
        assertEquals(View.GONE, bind.accountButton.getVisibility());
        synchronized (server) {
            assertEquals(phone, server.users.byId(me.userId).getString("account"));
        }
    }

    /** The device's contacts, as the contacts provider answers a phone-number query. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {"Li Lei", "13900001111"});
            c.addRow(new Object[] {"Wang Fang", "13811112222"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
