/*
 * Robolectric tests that drive the settings-related screens against the in-process backend and
 * check the server's stored state. setUp logs in a fresh user. settingsPage opens the main
 * activity on the settings page and waits until its views exist. Server tables are read and
 * written inside synchronized(server) because the server serves requests on other threads.
 */
package com.talvator.sideproject.ui.followers;

import static com.talvator.sideproject.testsupport.Ui.await;
import static com.talvator.sideproject.testsupport.Ui.clickInDialog;
import static com.talvator.sideproject.testsupport.Ui.open;
import static com.talvator.sideproject.testsupport.Ui.text;
import static com.talvator.sideproject.testsupport.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.xmpp.XmppGameManager;
import com.talvator.sideproject.imagecache.FileCache;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.ui.Login.LoginRegister;
import com.talvator.sideproject.ui.main.MainActivity;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;
import com.talvator.sideproject.ui.personal.PreviewUserHeadPhotoActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The jobs of the settings page: black list, notification and message settings, clear the cache, the version check,
 * log out; and the head-photo preview.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.server();
        me = TestBackend.loginUser(context, "Me" + TestBackend.newPhone().substring(9));
    }

    /**
     * Switches the main activity to page 5, the settings page here. The wait is needed because
     * that page's views exist only once its fragment has been attached, which may happen later
     * than switchPage returns.
     */
    private MainActivity settingsPage() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchPage(5);
        await(() -> main.findViewById(R.id.followermainfragment_layout_clear_cache) != null);
        return main;
    }

    @Test
    public void blackListAddThenRemove() throws Exception {
        JSONObject other = TestBackend.newUser("Pest");
        final String otherId = other.getString("userId");
        // The person page is opened with the user's ui_id, while the server's black list is keyed
        // by userId.
        Intent page = new Intent(context, PersonHomeActivity.class).putExtra("userid", other.getString("ui_id"));
        PersonHomeActivity home = open(PersonHomeActivity.class, page);
        // The page menu's picture button adds the user to the black list.
        home.findViewById(R.id.personhome_imagebutton_menu).performClick();
        clickInDialog(R.id.feedcheckdialog_button_pic);
        await(toast("加入黑名单成功！"));
        synchronized (server) {
            assertTrue(server.users.blackListOf(me.userId).contains(otherId));
        }

        final BlackListActivity list = open(BlackListActivity.class, new Intent(context, BlackListActivity.class));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.adapter.getCount() == 1;
            }
        });
        // The unlock button on the only row, after confirmation, removes the entry both from the
        // list and on the server.
        View row = list.adapter.getView(0, null, null);
        row.findViewById(R.id.unlock_Btn).performClick();
        clickInDialog(R.id.circledeletethemedialog_right);
        await(toast("移出黑名单成功！"));
        assertEquals(0, list.adapter.getCount());
        synchronized (server) {
            assertFalse(server.users.blackListOf(me.userId).contains(otherId));
        }
    }

    @Test
    public void notificationSettingsRoundTrip() throws Exception {
        final NotifySettingActivity s = open(NotifySettingActivity.class, new Intent(context, NotifySettingActivity.class));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !s.loadingHelper.isShowing();
            }
        });
        // The server's copy starts with every switch at 1 (off); a checked box means 0 (on).
        assertFalse(s.feedCheckBox.isChecked());
        assertFalse(s.scoreCheckBox.isChecked());

        // Tapping the row toggles its box; the more button saves the settings and closes the
        // screen.
        s.feedLayout.performClick();
        assertTrue(s.feedCheckBox.isChecked());
        s.findViewById(R.id.notifysetting_image_more).performClick();
        await(toast("设置成功"));
        assertTrue(s.isFinishing());
        synchronized (server) {
            JSONObject set = server.users.settings.get(me.userId);
            assertEquals(0, set.getInt("feedCommente"));
            assertEquals(1, set.getInt("getIntegral"));
            assertEquals(1, set.getInt("privateMessageSet")); // not on this screen: kept as the server had it
        }

        // Reopening loads the settings back from the server, which must now show the feed box
        // checked and the score box unchanged.
        final NotifySettingActivity again = open(NotifySettingActivity.class, new Intent(context, NotifySettingActivity.class));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !again.loadingHelper.isShowing();
            }
        });
        assertTrue(again.feedCheckBox.isChecked());
        assertFalse(again.scoreCheckBox.isChecked());
    }

    @Test
    public void privateMessageSettingReachesTheServer() throws Exception {
        MessageSettingActivity s = open(MessageSettingActivity.class, new Intent(context, MessageSettingActivity.class));
        // This choice is saved on tap and must store 1 for privateMessageSet.
        s.findViewById(R.id.messagesetting_text_at).performClick();
        await(toast("私信设置成功！"));
        synchronized (server) {
            assertEquals(1, server.users.settings.get(me.userId).getInt("privateMessageSet"));
        }
    }

    @Test
    public void logoutThenAnotherUserLogsInWithItsOwnGameChannel() throws Exception {
        // signed in through the login screen, so the screens log the game channel in
        AppHelper.checked = true;
        // The game channel is a shared singleton; resetting its ready flag makes the wait below
        // see this login rather than an earlier one.
        XmppGameManager.getInstance().xmppReady = false;
        final MainActivity main = settingsPage();
        // The first argument gives this wait a longer limit than the default.
        await(30, () -> XmppGameManager.getInstance().xmppReady);
        main.findViewById(R.id.loginmain_button_zhuxiao).performClick();
        clickInDialog(R.id.circledeletethemedialog_right);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return main.isFinishing();
            }
        });
        Intent next = null;
        // Logging out may start several activities; the last one started must be the login screen.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            next = i;
        }
        assertEquals(LoginRegister.class.getName(), next.getComponent().getClassName());
        synchronized (server) {
            // Logging out clears the user's loginCode on the server.
            assertNull(server.users.byId(me.userId).optString("loginCode", null));
        }

        String phone = TestBackend.newPhone();
        String otherId = TestBackend.newUser(phone, "Other").getString("userId");
        final LoginRegister login = Robolectric.buildActivity(LoginRegister.class, next).setup().get();
        ((EditText) login.findViewById(R.id.loginview_edittext_user_icon)).setText(phone);
        ((EditText) login.findViewById(R.id.loginview_edittext_pass_icon)).setText("123456");
        // The second user logs in through the real login screen, which then starts the main
        // activity.
        login.findViewById(R.id.login_btn).performClick();
        await(10, () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        await(30, () -> AppHelper.xmppManager != null && XmppGameManager.getInstance().xmppReady);
        // The new game connection belongs to the second user, whose id is the part of the
        // connection user before "@", and the menu shows that user's nickname.
        assertEquals(otherId, AppHelper.xmppManager.getConnection().getUser().split("@")[0]);
        assertEquals("Other", text(again, R.id.menufragmnet_text_username));
    }

    @Test
    public void clearTheCacheEmptiesTheImageFolder() throws Exception {
        MainActivity main = settingsPage();
        // A FileCache is built before its static cacheDir is read.
        new FileCache(context);
        File cached = new File(FileCache.cacheDir, "picture.jpg");
        // An empty file in the image folder is enough; clearing the cache must delete it.
        new FileOutputStream(cached).close();
        main.findViewById(R.id.followermainfragment_layout_clear_cache).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void versionCheckOffersANewerVersionAndStartsTheDownload() throws Exception {
        MainActivity main = settingsPage();
        main.findViewById(R.id.followermainfragment_layout_about_us).performClick();
        // With no version on the server the check reports that the app is up to date.
        await(toast("您当前是最新版本，无需要升级"));

        String url = server.base() + "/files/side-9.apk";
        synchronized (server) {
            // Publishing a version with name, code, change text and download url makes the next
            // check offer an upgrade.
            server.users.version.put("vn", "9.0").put("vc", "90").put("cc", "新版本").put("url", url);
        }
        try {
            main.findViewById(R.id.followermainfragment_layout_about_us).performClick();
            await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.circledeletethemedialog_right) != null);
            clickInDialog(R.id.circledeletethemedialog_right);
            // Confirming the upgrade starts the update service with the download url.
            Intent download = shadowOf(main).getNextStartedService();
            assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
            assertEquals(url, download.getStringExtra("updateurl"));
        } finally {
            synchronized (server) {
                // Only "vn" is removed to restore the up-to-date answer for later tests.
                server.users.version.remove("vn");
            }
        }
    }

    @Test
    public void previewShowsTheHeadPhoto() throws Exception {
        // A 20 by 20 bitmap of a single colour is saved as PNG on the server, whose returned url
        // is passed as the head photo.
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url;
        synchronized (server) {
            url = server.saveFile(png.toByteArray(), "head.png");
        }
        Intent page = new Intent(context, PersonHomeActivity.class)
                .putExtra("userid", TestBackend.newUser("Head").getString("ui_id")).putExtra("headpic", url);
        PersonHomeActivity home = open(PersonHomeActivity.class, page);
        home.findViewById(R.id.personalmainfragmnet_image_userpic).performClick();
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(PreviewUserHeadPhotoActivity.class.getName(), preview.getComponent().getClassName());
        final PreviewUserHeadPhotoActivity a = open(PreviewUserHeadPhotoActivity.class, preview);
        final ImageView view = (ImageView) a.findViewById(R.id.use_photo_view);
        // Sampling one pixel against that colour shows the preview decoded the same image, not
        // just any bitmap.
        await(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5) == 0xFF3366CC);
    }
}
