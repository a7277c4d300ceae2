/*
 * Exercises MainActivity and the work it sets off on its own, under Robolectric, with a test
 * backend and a freshly logged-in user for each test. Most tests build the activity through
 * startMain and then drain the main looper, so posted work has run before anything is asserted.
 * Pushes arrive as real broadcasts to the app's own receiver. exitStatusOf intercepts System.exit,
 * so the exit and crash paths can be checked without ending the JVM. Static state that can outlive
 * a test, such as AppHelper.location, SharedSettings.prefs and the server's version record, is
 * reset in setUp or in the test itself, and server data is edited only inside blocks synchronized
 * on the server.
 */
package com.talvator.sideproject.ui.main;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.manager.message.MyPushMessageReceiver;
import com.talvator.sideproject.model.Message2;
import com.talvator.sideproject.settings.SharedSettings;
import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.ui.dynamic.FeedMainFragment;
import com.talvator.sideproject.ui.followers.FollowerMainFragment;
import com.talvator.sideproject.ui.followers.UpdateService;
import com.talvator.sideproject.ui.game.GameChallengeConfirmDialog;
import com.talvator.sideproject.ui.game.GameMainFragment;
import com.talvator.sideproject.ui.help.HelpMainFragment;
import com.talvator.sideproject.ui.message.MessageListFragment;
import com.talvator.sideproject.ui.personal.PersonalMainFragment;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static com.talvator.sideproject.testsupport.Ui.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and the parts that run by themselves: menu, exit, version check, push, crash log. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Application app;
    private BackendServer server;
    /**
     * The server-side record of the logged-in user; pushIdsReachServerAfterStart reads the push
     * ids the app stores on it.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.server();
        app = RuntimeEnvironment.getApplication();
        // no location fix yet (another test's may linger): the near-feeds page shows no loading dialog over the others
        AppHelper.location = null;
        String userId = TestBackend.loginUser(app, "小红").userId;
        // Looked up by the id the login returned, so it is the same account the app now uses.
        user = server.users.byId(userId);
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup leaves posted main-looper tasks pending; idling runs them so the menu and first
        // page are in place before a test touches them.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** Runs the action and returns the status it passed to System.exit, which is stopped. */
    @SuppressWarnings("removal")
    private static int exitStatusOf(Runnable action) {
        // Kept so the previous manager is restored in finally, whatever the action does.
        SecurityManager old = System.getSecurityManager();
        // checkPermission is empty, so every ordinary permission check passes; only checkExit
        // refuses, which turns System.exit into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status travels in the message so the catch below can read it back.
                throw new SecurityException("exit:" + status);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // For the message exit:0, substring(5) drops the five characters of exit: and leaves
            // 0, which is parsed and returned.
            return Integer.parseInt(e.getMessage().substring(5));
        } finally {
            // Restored whether the action exited, returned or threw something other than the exit
            // exception.
            System.setSecurityManager(old);
        }
        // Reached only when the action returned without calling System.exit.
        fail("no exit");
        // fail always throws; this return only satisfies the compiler.
        return -1;
    }

    @Test
    public void eachMenuItemShowsItsPage() {
        MainActivity main = startMain();
        // the menu opens by itself shortly after the window first has focus
        main.onWindowFocusChanged(true);
        // 400 ms of looper time lets the delayed opening of the menu run, so it is open before the
        // loop starts tapping rows.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(main.slidingMenu.isOpened);
        View menu = main.menuFragment.getView();
        // Each pair is a menu row and the fragment class that must be the only visible fragment
        // after tapping it.
        Object[][] items = {
                {R.id.menufragmnet_layout_message, MessageListFragment.class},
                {R.id.menufragmnet_layout_help, HelpMainFragment.class},
                {R.id.menufragmnet_layout_rank, GameMainFragment.class},
                {R.id.menufragmnet_layout_follower, FollowerMainFragment.class},
                {R.id.menufragmnet_layout_personal, PersonalMainFragment.class},
                {R.id.menufragmnet_layout_dynamic, FeedMainFragment.class}};
        for (Object[] item : items) {
            // Reopened every round, because tapping a row closes the menu, as the next assertion
            // requires.
            main.slidingMenu.openMenu();
            menu.findViewById((Integer) item[0]).performClick();
            shadowOf(getMainLooper()).idle();
            assertTrue(!main.slidingMenu.isOpened);
            List<Class<?>> shown = new ArrayList<Class<?>>();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The fragment list can hold null entries and fragments that are hidden rather
                // than removed, so only added, unhidden ones count as shown.
                if (f != null && f.isAdded() && !f.isHidden()) {
                    shown.add(f.getClass());
                }
            }
            // Exactly one visible fragment means the page shown before was hidden or replaced
            // rather than left on screen.
            assertEquals(1, shown.size());
            assertEquals(item[1], shown.get(0));
        }
    }

    @Test
    public void eachPageMoreButtonOpensMenu() {
        MainActivity main = startMain();
        View menu = main.menuFragment.getView();
        // Each pair is a menu row and the more button of the page that row shows; that button must
        // open the menu again.
        int[][] pages = {
                {R.id.menufragmnet_layout_message, R.id.messagemainfragment_image_more},
                {R.id.menufragmnet_layout_help, R.id.helpmainfragment_image_more},
                {R.id.menufragmnet_layout_rank, R.id.gamemainfragment_image_more},
                {R.id.menufragmnet_layout_follower, R.id.followermainfragment_image_more},
                {R.id.menufragmnet_layout_personal, R.id.personalmainfragment_image_more},
                {R.id.menufragmnet_layout_dynamic, R.id.feedmainfragment_image_more}};
        for (int[] page : pages) {
            main.slidingMenu.openMenu();
            menu.findViewById(page[0]).performClick();
            shadowOf(getMainLooper()).idle();
            assertTrue(!main.slidingMenu.isOpened);
            main.findViewById(page[1]).performClick();
            assertTrue(main.slidingMenu.isOpened);
        }
    }

    @Test
    public void mainScreenIsRebuiltWhenTheScreenIsTurned() {
        // recreate below runs the destroy and create cycle that turning the screen causes.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        c.recreate();
        shadowOf(getMainLooper()).idle();
        List<Fragment> shown = new ArrayList<Fragment>();
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden()) {
                shown.add(f);
            }
        }
        // Only the feed page may be visible after recreation, so restored fragments must not stack
        // a second visible page.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof FeedMainFragment);
    }

    @Test
    public void backOpensMenuThenConfirmExits() {
        final MainActivity main = startMain();
        // The first back press is consumed and opens the menu instead of leaving.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.slidingMenu.isOpened);
        // With the menu already open, a second back press shows the exit confirmation.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定退出身旁吗?",
                ((TextView) dialog.findViewById(R.id.circledeletethemedialog_text_content)).getText().toString());
        // Confirming must call System.exit with status 0.
        assertEquals(0, exitStatusOf(new Runnable() {
            public void run() {
                dialog.findViewById(R.id.circledeletethemedialog_right).performClick();
            }
        }));
    }

    @Test
    public void newerVersionBringsUpdateDialogAndDownload() throws Exception {
        final byte[] apk = "a newer build".getBytes("UTF-8");
        // Edited under the server's lock, as every change to server data in these tests is.
        synchronized (server) {
            // A version record with a higher code and an uploaded APK whose URL the client can
            // fetch; the startup check must offer this update.
            server.users.version.put("vn", "9.9").put("vc", "99").put("cc", "新版本：更快更稳")
                    .put("url", server.saveFile(apk, "side.apk"));
        }
        try {
            startMain();
            // The version check does not finish within startMain, so await polls until the dialog
            // with its text view is showing.
            await(10, new Callable<Boolean>() {
                public Boolean call() {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && dialog.findViewById(R.id.circledeletethemedialog_text_content) != null;
                }
            });
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("新版本：更快更稳",
                    ((TextView) dialog.findViewById(R.id.circledeletethemedialog_text_content)).getText().toString());
            // Confirming starts UpdateService rather than an activity; the started service intent
            // is checked next.
            dialog.findViewById(R.id.circledeletethemedialog_right).performClick();
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());

            // The APK is written under external storage, which must be reported mounted first.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // called directly: the controller's startCommand idles the main looper, and a quick download's
            // finish handler would cancel the notification before it is checked
            Robolectric.buildService(UpdateService.class, start).create().get().onStartCommand(start, 0, 1);
            NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
            // The notice with id 100 must carry a custom content view while the download runs.
            assertNotNull(shadowOf(nm).getNotification(100).contentView);
            // Where the download is expected to be saved under external storage.
            final File file = new File(Environment.getExternalStorageDirectory(), "inby/side.apk");
            // The end of the download starts an ACTION_VIEW activity; peek leaves that intent in
            // place for the type check below.
            await(10, new Callable<Boolean>() {
                public Boolean call() {
                    Intent install = shadowOf(app).peekNextStartedActivity();
                    return install != null && Intent.ACTION_VIEW.equals(install.getAction());
                }
            });
            assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
            // The saved file must match the served bytes exactly.
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            synchronized (server) {
                server.users.version.remove("vn");
            }
        }
    }

    @Test
    public void challengePushOpensConfirmDialog() throws Exception {
        startMain();
        // Drops starts made during startup, so the next started activity is the one this push
        // causes.
        shadowOf(app).clearNextStartedActivities();
        // The custom content of a type 2 push; its game id and rival nickname must reach the
        // confirm dialog as extras.
        JSONObject content = new JSONObject().put("type", "2").put("rivalNickname", "小刚")
                .put("rivalUserId", "42").put("gameId", "g7");
        JSONObject message = new JSONObject().put("title", "挑战").put("description", "小刚向你发起挑战")
                .put("custom_content", content);
        // setPackage limits the broadcast to the app's own receiver.
        Intent push = new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, message.toString());
        app.sendBroadcast(push);
        shadowOf(getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GameChallengeConfirmDialog.class.getName(), opened.getComponent().getClassName());
        assertEquals("g7", opened.getStringExtra("gameId"));
        assertEquals("小刚", opened.getStringExtra("rivalNickname"));
    }

    /** Delivers a push as the push service does, to the app's own receiver. */
    /** The app goes to the background: another app's activity is on top of the task list. */
    private void anotherAppOnTop() {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // Only the top task's component is set; a package other than the app's puts the app in the
        // background.
        top.topActivity = new ComponentName("com.android.launcher", "Launcher");
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setTasks(java.util.Collections.singletonList(top));
    }

    /**
     * Wraps content as custom_content of a push, sends it and drains the looper, so the receiver's
     * work is done when this returns.
     */
    private void push(JSONObject content) throws Exception {
        JSONObject message = new JSONObject().put("title", "身旁").put("description", "新消息").put("custom_content", content);
        app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, message.toString()));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pushesReloadMessagesPassGameResultsAndNotifyInBackground() throws Exception {
        MainActivity main = startMain();
        main.menuFragment.getView().findViewById(R.id.menufragmnet_layout_message).performClick();
        shadowOf(getMainLooper()).idle();
        final ListView list = (ListView) main.findViewById(R.id.messagemainfragment_listview);
        await(10, new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // Row count before the new message, so exactly one added row can be detected.
        final int rows = list.getAdapter().getCount();
        String other = TestBackend.newUser("小明").getString("userId");
        synchronized (server) {
            // A message from a second user puts new data on the server; the type 1 push must make
            // the list reload and show it.
            server.messages.send(other, user.getString("userId"), "在吗");
        }
        push(new JSONObject().put("type", "1"));
        await(10, new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == rows + 1;
            }
        });

        // A type 8 push must be passed on as a broadcast of gameResultAction carrying a list whose
        // first entry has the game id.
        push(new JSONObject().put("type", "8").put("gameId", "g9").put("fromId", other));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast recorded is the receiver's, sent after the push itself.
        Intent result = sent.get(sent.size() - 1);
        assertEquals(MyPushMessageReceiver.gameResultAction, result.getAction());
        assertEquals("g9", ((List<Message2>) result.getSerializableExtra("gameResult")).get(0).id);

        // with another app on top, a system notice goes to the status bar and opens the main screen
        anotherAppOnTop();
        push(new JSONObject().put("type", "7"));
        // The status bar notice has id 1, the id both background tests read.
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("系统 通知", shadowOf(n).getContentTitle().toString());
        // The intent saved behind contentIntent must open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void challengeNotificationInBackgroundOpensTheLatestChallenge() throws Exception {
        // the notice switches are read from this test's preferences, not those cached by an earlier test
        SharedSettings.prefs = null;
        startMain();
        anotherAppOnTop();
        // Both challenges use notification id 1, so the second replaces the first and its extras
        // are the ones that must remain.
        push(new JSONObject().put("type", "2").put("rivalNickname", "小刚").put("rivalUserId", "42").put("gameId", "g1"));
        push(new JSONObject().put("type", "2").put("rivalNickname", "小丽").put("rivalUserId", "43").put("gameId", "g2"));
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(1);
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(GameChallengeConfirmDialog.class.getName(), opens.getComponent().getClassName());
        assertEquals("g2", opens.getStringExtra("gameId"));
        assertEquals("小丽", opens.getStringExtra("rivalNickname"));
    }

    @Test
    public void pushIdsReachServerAfterStart() throws Exception {
        startMain();
        await(10, new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server) {
                    // userId counts only once it is non-empty and equal to the id stored on the
                    // server's user record, which shows it was sent.
                    return MyPushMessageReceiver.userId.length() > 0
                            && MyPushMessageReceiver.userId.equals(user.optString("pushUserId"));
                }
            }
        });
        // Checked after the wait, once userId has reached the server.
        assertEquals(MyPushMessageReceiver.channelId, user.optString("pushChannelId"));
    }

    @Test
    public void uncaughtErrorWritesCrashLog() throws Exception {
        // The crash log is written under external storage, which must be reported mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The current default handler is called directly with a made-up error; it ends in
        // System.exit, which exitStatusOf catches.
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        exitStatusOf(new Runnable() {
            public void run() {
                handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom at start"));
            }
        });
        File[] logs = new File(Environment.getExternalStorageDirectory(), "inby/crash").listFiles();
        // Exactly one log file, and it must hold the error's message.
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("boom at start"));
    }
}
