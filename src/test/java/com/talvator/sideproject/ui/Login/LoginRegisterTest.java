/*
 * Drives the login activity under Robolectric as a user would, across pages held as children of
 * one ViewFlipper: the tests treat child 0 as the login form, 1 to 3 as the phone, code and
 * register steps of sign-up, 4 as password reset, 5 as theme choice and 6 as the user agreement.
 * Each test types into and clicks views of the displayed page, waits for a page change or a start
 * of MainActivity, then reads the server's records under its monitor. setUp clears AppHelper's
 * static login state and builds a fresh activity, and QQ or WeChat sign-ins are undone in finally
 * blocks.
 */
package com.talvator.sideproject.ui.Login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.image.BitmapUtils;
import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.testsupport.TestMediaScanner;
import com.talvator.sideproject.ui.main.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static com.talvator.sideproject.testsupport.Ui.await;
import static com.talvator.sideproject.testsupport.Ui.clickInDialog;
import static com.talvator.sideproject.testsupport.Ui.png;
import static com.talvator.sideproject.testsupport.Ui.shoot;
import static com.talvator.sideproject.testsupport.Ui.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every job of the login screen, from its buttons against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    private Application app;
    private BackendServer server;
    private LoginRegister login;
    /**
     * Each page of the screen is one child of this flipper, and the helpers below look up views
     * only inside the displayed child.
     */
    private ViewFlipper flipper;

    @Before
    public void setUp() {
        // The shared backend server whose user, code, topic and file records the tests read back.
        server = TestBackend.server();
        app = RuntimeEnvironment.getApplication();
        // AppHelper holds the logged-in user and the first-load flag in static fields; resetting
        // them before the activity is built gives every test the same starting state whatever ran
        // before it.
        AppHelper.userInfo = null;
        AppHelper.firstLoad = true;
        // setup() takes the activity through create, start and resume, so its views exist before
        // the flipper is looked up.
        login = Robolectric.buildActivity(LoginRegister.class).setup().get();
        flipper = (ViewFlipper) login.findViewById(R.id.login_viewflipper);
    }

    /** The screen ignores a second page switch within 300 ms, as a user's hand would. */
    private void click(int id) throws InterruptedException {
        // Sleeping 320 ms clears that 300 ms window with 20 ms to spare; idling the main looper
        // afterwards runs whatever the click posted.
        Thread.sleep(320);
        flipper.getCurrentView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sets text only in the displayed page, so an id that also occurs on another page reaches the
     * field of the current one.
     */
    private void type(int id, String text) {
        ((EditText) flipper.getCurrentView().findViewById(id)).setText(text);
    }

    /**
     * Polls through Ui.await with a limit of 10 until the flipper shows the given child, because a
     * switch that follows a server reply need not have happened when click returns.
     */
    private void waitForPage(final int page) throws Exception {
        await(10, new Callable<Boolean>() {
            public Boolean call() {
                return flipper.getDisplayedChild() == page;
            }
        });
    }

    private void waitForMain() throws Exception {
        await(10, new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity,
                // so repeated polls keep seeing the same started activity.
                Intent next = shadowOf(login).peekNextStartedActivity();
                return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
    }

    @Test
    public void passwordLoginOpensMainScreen() throws Exception {
        String phone = TestBackend.newPhone();
        JSONObject user = TestBackend.newUser(phone, "小李");
        type(R.id.loginview_edittext_user_icon, phone);
        type(R.id.loginview_edittext_pass_icon, "123456");
        click(R.id.login_btn);
        waitForMain();
        // Every read of the server's records in these tests holds the server's monitor.
        synchronized (server) {
            // A password login leaves the user's loginCode stored as the app cookie.
            assertEquals(user.getString("loginCode"), AppHelper.getCookie(app));
        }
    }

    @Test
    public void emptyPhoneOrPasswordIsRefused() throws Exception {
        // With both fields empty the phone check fires first; only once a phone is typed does the
        // next click reach the password check.
        click(R.id.login_btn);
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        type(R.id.loginview_edittext_user_icon, TestBackend.newPhone());
        click(R.id.login_btn);
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        // The short sleep and idle let any late-posted work run before checking that no screen was
        // started.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Picks the themes at the given places on the themes page, once it has slid in and fetched them, and saves. */
    private void pickThemes(final int... places) throws Exception {
        // the page fetches the themes once it has slid in (a refresh on top would race it)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        final GridView grid = (GridView) flipper.getCurrentView().findViewById(R.id.loginselectfeedthemeview_gridview);
        await(10, new Callable<Boolean>() {
            public Boolean call() {
                // Waiting until the adapter count passes the last place assumes the places are
                // given in ascending order, so every place asked for exists; for places 1 and 3
                // the grid must hold at least four themes.
                return grid.getAdapter().getCount() > places[places.length - 1];
            }
        });
        for (int place : places) {
            // Builds a fresh row for each place and clicks its layout view, as a tap on that cell
            // would.
            grid.getAdapter().getView(place, null, grid).findViewById(R.id.loginselectfeedthemeview_gridview_layout).performClick();
        }
        click(R.id.loginselectfeedthemeview_buttton_finish);
    }

    private void back() throws InterruptedException {
        Thread.sleep(320);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void registerWalksCodeThenRegisterThenThemesThenLogsIn() throws Exception {
        final String phone = TestBackend.newPhone();
        // The register link on the login form moves the flipper to child 1, the phone-number page.
        click(R.id.loginview_imagebutton_text_register);
        assertEquals(1, flipper.getDisplayedChild());
        type(R.id.loginregisterphonenumberview_edittect_phone, phone);
        click(R.id.loginregisterphonenumberview_buttton_next);
        waitForPage(2);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        TextView resend = (TextView) flipper.getCurrentView().findViewById(R.id.loginregisterphonenumberview_textview_regetindetifying);
        // Right after a code is sent, the resend text is disabled.
        assertTrue(!resend.isEnabled());
        String code;
        synchronized (server) {
            // The server keeps the latest code per phone number, which the test types as a user
            // would from the text message.
            code = server.users.codes.get(phone);
        }
        // The code page reuses the phone field's id; since type searches only the displayed child,
        // this fills the code field on child 2.
        type(R.id.loginregisterphonenumberview_edittect_phone, code);
        click(R.id.loginregisteridentifyingview_buttton_next);
        waitForPage(3);

        type(R.id.loginregisterview_edittext_userphone_icon, "新人");
        type(R.id.loginregisterview_edittext_pass_icon, "abcdef");
        // avatar: a picture from the gallery, then the system crop
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Registering an activity for the pick intent lets the package manager resolve the gallery
        // request that the avatar dialog sends.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        click(R.id.loginregisterview_image_userpic);
        clickInDialog(R.id.checkdialog_button_pic);
        // Taking the started-for-result intent consumes it and keeps its request code, so
        // receiveResult can route the picked picture back to the screen.
        ShadowActivity.IntentForResult picked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picked.intent.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        // A 60-pixel PNG file in the cache dir is handed back as the picked image through a file
        // Uri.
        write(photo.getPath(), png(60));
        shadowOf(login).receiveResult(picked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The screen answers a picked picture with a request to the system crop action.
        ShadowActivity.IntentForResult crop = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop output is written to BitmapUtils.cropImagePath before the crop result is
        // delivered, because the screen reads the cropped avatar from there.
        write(BitmapUtils.cropImagePath, png(60));
        shadowOf(login).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // Clearing the queue of started intents makes the later peek in waitForMain see what
        // follows the register button, not the gallery or crop requests.
        shadowOf(login).clearNextStartedActivities();
        click(R.id.loginregisterview_imagebutton_right);
        // A successful registration moves the flipper to child 5, the themes page.
        waitForPage(5);
        pickThemes(1, 3);
        waitForMain();
        // Finishing the theme choice sets AppHelper.checked.
        assertTrue(AppHelper.checked);
        synchronized (server) {
            JSONObject user = server.users.byAccount(phone);
            assertEquals("新人", user.getString("nickname"));
            assertNotNull(server.file(user.getString("headphoto")));
            assertEquals(user.getString("loginCode"), AppHelper.getCookie(app));
            // The server stores the chosen themes as their ids joined by a comma in pick order, so
            // places 1 and 3 give "id1,id3".
            String id1 = server.users.topics.getJSONObject(1).getString("id");
            String id3 = server.users.topics.getJSONObject(3).getString("id");
            assertEquals(id1 + "," + id3, server.users.feedTypes.get(user.getString("userId")));
        }
    }

    @Test
    public void resetPasswordThenLogsIn() throws Exception {
        final String phone = TestBackend.newPhone();
        JSONObject user = TestBackend.newUser(phone, "忘了");
        // The forgotten-password link moves straight to child 4, skipping the sign-up pages.
        click(R.id.loginview_imagebutton_text_regetpass);
        assertEquals(4, flipper.getDisplayedChild());
        type(R.id.logingetbackpasseordview_edittect_phone, phone);
        // The resend text on the reset page asks the server for a code; the wait ends once a code
        // is recorded for this phone.
        click(R.id.logingetbackpasseordview_textview_regetindetifying);
        await(10, new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server) {
                    return server.users.codes.containsKey(phone);
                }
            }
        });
        synchronized (server) {
            type(R.id.logingetbackpasseordview_edittect_indefye, server.users.codes.get(phone));
        }
        type(R.id.logingetbackpasseordview_edittect_newpaassword, "newpass1");
        type(R.id.logingetbackpasseordview_edittect_newpassword_again, "newpass1");
        click(R.id.logingetbackpasseordview_buttton_right);
        waitForMain();
        synchronized (server) {
            // The server keeps each user's password in a map keyed by userId, and the reset leaves
            // the user logged in with the same loginCode as the cookie.
            assertEquals("newpass1", server.users.passwords.get(user.getString("userId")));
            assertEquals(user.getString("loginCode"), AppHelper.getCookie(app));
        }
    }

    @Test
    public void expiredSessionLeadsBackToLogin() throws Exception {
        // Logs a user in, then removes the loginCode from the server's record, so the app's stored
        // cookie no longer matches any session.
        String userId = TestBackend.loginUser(app, "过期").userId;
        synchronized (server) {
            server.users.byId(userId).remove("loginCode");
        }
        Thread.sleep(320);
        // Jumps straight to the themes page, after the 300 ms switch window has passed, so saving
        // themes is the next server call.
        login.showPage(R.anim.push_right_in, R.anim.push_left_out, 5);
        pickThemes(0);
        // Saving with the stale cookie ends in a dialog whose content view is
        // circledeletethemedialog_text_content.
        await(10, new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && dialog.findViewById(R.id.circledeletethemedialog_text_content) != null;
            }
        });
        assertEquals("登录已失效，请重新登录", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.circledeletethemedialog_text_content)).getText().toString());
        // Confirming the dialog restarts LoginRegister, finishes the current screen and leaves the
        // cookie empty or absent.
        clickInDialog(R.id.circledeletethemedialog_right);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginRegister.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(AppHelper.getCookie(app) == null || AppHelper.getCookie(app).length() == 0);
    }

    @Test
    public void thirdPartyLoginWithAccountReachesServer() throws Exception {
        // Prefixing a fresh phone number gives an openId that no earlier test has used.
        final String openId = "qq-" + TestBackend.newPhone();
        String icon;
        synchronized (server) {
            icon = server.saveFile(png(60), "qq.png");
        }
        // Platform.signIn sets the account that the QQ platform reports for the login button; the
        // finally block clears it so no other test finds a QQ account signed in.
        Platform.signIn(QQ.NAME, openId, "QQ小友", icon);
        try {
            click(R.id.qq_btn);
            waitForMain();
        } finally {
            Platform.signIn(QQ.NAME, null, null, null);
        }
        synchronized (server) {
            // The server user that holds the new cookie as its loginCode carries the platform's
            // nickname and a stored copy of its avatar.
            JSONObject user = server.users.byLoginCode(AppHelper.getCookie(app));
            assertEquals("QQ小友", user.getString("nickname"));
            assertNotNull(server.file(user.getString("headphoto")));
        }
    }

    @Test
    public void thirdPartyLoginWithoutAccountLogsNothingIn() throws Exception {
        // No account was signed in for Weibo, so the login button starts no screen, stores no
        // cookie and leaves the platform invalid.
        click(R.id.weibo_btn);
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(AppHelper.getCookie(app) == null || AppHelper.getCookie(app).length() == 0);
        assertTrue(!new SinaWeibo(app).isValid());
    }

    @Test
    public void avatarFromCameraIsCroppedAndShown() throws Exception {
        // TestMediaScanner.install() prepares the media scanning that the camera path goes
        // through.
        TestMediaScanner.install();
        click(R.id.loginview_imagebutton_text_register);
        Thread.sleep(320);
        // Shows the register page directly; the earlier click already passed the 300 ms window,
        // and the sleep clears it again.
        login.showPage(R.anim.push_right_in, R.anim.push_left_out, 3);
        click(R.id.loginregisterview_image_userpic);
        clickInDialog(R.id.checkdialog_button_camera);
        // shoot returns the Uri of the 60-pixel camera shot, which must come back as the data of
        // the crop request.
        Uri shot = shoot(login, png(60));
        ShadowActivity.IntentForResult crop = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(shot, crop.intent.getData());
        // The crop output is 150 pixels wide while the shot is 60, so a shown width of 150 proves
        // the avatar comes from the crop file, not from the shot.
        write(BitmapUtils.cropImagePath, png(150));
        shadowOf(login).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        ImageView avatar = (ImageView) flipper.getCurrentView().findViewById(R.id.loginregisterview_image_userpic);
        assertEquals(150, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void wechatLoginWithAuthorizedAccountReachesServer() throws Exception {
        String icon;
        synchronized (server) {
            icon = server.saveFile(png(60), "wx.png");
        }
        Platform.signIn(Wechat.NAME, "wx-" + TestBackend.newPhone(), "微信友", icon);
        try {
            // authorized in an earlier session: the account is taken from the platform's store
            new Wechat(app).showUser(null);
            click(R.id.weixin_btn);
            waitForMain();
        } finally {
            Platform.signIn(Wechat.NAME, null, null, null);
        }
        synchronized (server) {
            assertEquals("微信友", server.users.byLoginCode(AppHelper.getCookie(app)).getString("nickname"));
        }
    }

    @Test
    public void backKeyOnThemesPageGoesWhereItsReturnButtonGoes() throws Exception {
        // A logged-in user lets the themes page be shown without walking through sign-up.
        TestBackend.loginUser(app, "刚注册");
        Thread.sleep(320);
        login.showPage(R.anim.push_right_in, R.anim.push_left_out, 5);
        // Back on the themes page returns to child 3, the register page.
        back();
        assertEquals(3, flipper.getDisplayedChild());
    }

    @Test
    public void agreementPageAndBackKeyWalkBack() throws Exception {
        click(R.id.loginview_imagebutton_text_register);
        Thread.sleep(320);
        login.showPage(R.anim.push_right_in, R.anim.push_left_out, 3);
        click(R.id.loginregisterview_textview_useragreement);
        assertEquals(6, flipper.getDisplayedChild());
        String page = shadowOf((android.webkit.WebView) flipper.getCurrentView().findViewById(R.id.loginuseragreement_webview))
                .getLastLoadedUrl();
        // The agreement page loads protocol.jsp from the server base, and fetching that address
        // returns text containing the agreement title.
        assertEquals(server.base() + "/register/protocol.jsp", page);
        assertTrue(new String(new java.net.URL(page).openStream().readAllBytes(), "UTF-8").contains("用户协议"));
        // back goes where the page's return button goes: the register page, then back along the register walk
        back();
        assertEquals(3, flipper.getDisplayedChild());
        back();
        assertEquals(2, flipper.getDisplayedChild());
        back();
        assertEquals(0, flipper.getDisplayedChild());
        back();
        assertTrue(login.isFinishing());
    }
}
