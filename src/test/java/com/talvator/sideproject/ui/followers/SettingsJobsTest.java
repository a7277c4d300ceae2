package com.talvator.sideproject.ui.followers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.ui.Login.LoginRegister;
import com.talvator.sideproject.ui.main.MainActivity;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;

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
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The jobs of the settings page: black list, notification settings, log out. */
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

    private static void clickInLatestDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
    }

    @Test
    public void blackListAddThenRemove() throws Exception {
        JSONObject other = TestBackend.newUser("Pest");
        final String otherId = other.getString("userId");
        Intent page = new Intent(context, PersonHomeActivity.class).putExtra("userid", other.getString("ui_id"));
        PersonHomeActivity home = open(PersonHomeActivity.class, page);
        home.findViewById(R.id.personhome_imagebutton_menu).performClick();
        clickInLatestDialog(R.id.feedcheckdialog_button_pic);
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
        View row = list.adapter.getView(0, null, null);
        row.findViewById(R.id.unlock_Btn).performClick();
        clickInLatestDialog(R.id.circledeletethemedialog_right);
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

        s.feedLayout.performClick();
        assertTrue(s.feedCheckBox.isChecked());
        s.findViewById(R.id.notifysetting_image_more).performClick();
        await(toast("设置成功"));
        assertTrue(s.isFinishing());
        synchronized (server) {
            JSONObject set = server.users.settings.get(me.userId);
            assertEquals(0, set.getInt("feedCommente"));
            assertEquals(1, set.getInt("getIntegral"));
        }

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
        s.findViewById(R.id.messagesetting_text_at).performClick();
        await(toast("私信设置成功！"));
        synchronized (server) {
            assertEquals(1, server.users.settings.get(me.userId).getInt("privateMessageSet"));
        }
    }

    @Test
    public void logoutReachesTheLoginScreen() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchPage(5);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.loginmain_button_zhuxiao) != null;
            }
        });
        main.findViewById(R.id.loginmain_button_zhuxiao).performClick();
        clickInLatestDialog(R.id.circledeletethemedialog_right);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return main.isFinishing();
            }
        });
        Intent next = null;
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            next = i;
        }
        assertEquals(LoginRegister.class.getName(), next.getComponent().getClassName());
        synchronized (server) {
            assertNull(server.users.byId(me.userId).optString("loginCode", null));
        }
    }
}
