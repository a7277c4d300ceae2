/*
 * Walks the program's start under Robolectric: the splash, then welcome pages and login on a first
 * run, or the main screen once a user is logged in, plus WeChat's entry activity. afterSplash
 * builds the splash, advances the main looper three seconds and returns the intent the splash
 * started, which is how each test learns where the start leads. setUp clears AppHelper's static
 * user and sets firstLoad, so each test begins as a fresh launch whatever an earlier test left.
 */
package com.talvator.sideproject.ui.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.ui.Login.LoginRegister;
import com.talvator.sideproject.ui.base.NoActivity;
import com.talvator.sideproject.ui.dynamic.FeedMainFragment;
import com.talvator.sideproject.wxapi.WXEntryActivity;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: splash, then the welcome pages and login on a first run, the main screen with a cookie. */
@RunWith(RobolectricTestRunner.class)
public class StartWalkTest {

    private Application app;

    @Before
    public void setUp() {
        // Called only for its side effect; the returned server is not used here.
        TestBackend.server();
        app = RuntimeEnvironment.getApplication();
        // Clears static state from earlier tests: no logged-in user, and firstLoad set as on a
        // fresh launch.
        AppHelper.userInfo = null;
        AppHelper.firstLoad = true;
    }

    /** Starts the launcher, lets the splash time pass and returns the intent it opened; the splash is gone. */
    private Intent afterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time covers the splash delay, after which the splash must be
        // finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        // The start intent the splash issued, not yet built into an activity.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsWelcomePagesThenLogin() {
        Intent next = afterSplash();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        // Three welcome pages; the start button sits on the last one, index 2, so the pager is
        // moved there first.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        // Looked up through the pager, which holds the page views.
        pager.findViewById(R.id.startBtn).performClick();
        shadowOf(getMainLooper()).idle();
        next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginRegister.class.getName(), next.getComponent().getClassName());

        LoginRegister login = Robolectric.buildActivity(LoginRegister.class, next).setup().get();
        ViewFlipper flipper = (ViewFlipper) login.findViewById(R.id.login_viewflipper);
        // Child 0 of the flipper is the login form, shown first with its login button.
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals("登录", ((TextView) flipper.getCurrentView().findViewById(R.id.login_btn)).getText().toString());

        // the welcome pages are seen once: the next start without a cookie goes straight to login
        assertEquals(LoginRegister.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void savedCookieOpensMainScreen() throws Exception {
        // Logs the user in and stores the session in the app, so the splash sees a logged-in user.
        TestBackend.loginUser(app, "阿明");
        // Saved before the splash starts, in the preferences file the app uses, with
        // splashNeedShow set to true.
        app.getSharedPreferences("SharedPreferences", 0).edit().putBoolean(AppConfig.splashNeedShow, true).commit();
        Intent next = afterSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        View page = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // content_frame holds the page fragment; it must be the feed page and on screen.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FeedMainFragment);
        assertTrue(page.isShown());
        // The menu header shows the nickname given at login.
        assertEquals("阿明", ((TextView) main.menuFragment.getView().findViewById(R.id.menufragmnet_text_username)).getText().toString());
    }

    @Test
    public void otherStartActivitiesOpenFromPlainIntent() {
        // Checks only that NoActivity builds from a bare intent without throwing.
        Robolectric.buildActivity(NoActivity.class).setup();
        // with no WeChat call to hand on, WeChat's entry closes at once
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void wechatRequestsOpenTheAppOrShowTheMessage() {
        // Show-message command: the entry must show the extra info as a toast and finish.
        Intent show = new Intent(app, WXEntryActivity.class)
                .putExtra(WechatHandlerActivity.COMMAND_TYPE, WechatHandlerActivity.COMMAND_SHOWMESSAGE_FROM_WX)
                .putExtra(WechatHandlerActivity.EXT_INFO, "来自身旁的分享");
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, show).setup().get().isFinishing());
        assertEquals("来自身旁的分享", ShadowToast.getTextOfLatestToast());

        // Get-message command: the entry must open SplashActivity instead.
        Intent get = new Intent(app, WXEntryActivity.class)
                .putExtra(WechatHandlerActivity.COMMAND_TYPE, WechatHandlerActivity.COMMAND_GETMESSAGE_FROM_WX);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, get).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }
}
