package com.talvator.sideproject.ui.main;

import android.app.Dialog;
import android.os.Looper;

import com.talvator.sideproject.testsupport.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZDebugTest {
    @Test
    public void dbg() throws Exception {
        BackendServer server = TestBackend.server();
        TestBackend.loginUser(RuntimeEnvironment.getApplication(), "x");
        synchronized (server) {
            server.users.version.put("vn", "9.9").put("vc", "99").put("cc", "新版本").put("url", server.saveFile(new byte[]{1}, "side.apk"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25); }
        System.out.println("DBG dialogs " + ShadowDialog.getShownDialogs() + " toast " + ShadowToast.getTextOfLatestToast()
            + " info " + (main.requestManager.versionInfo == null ? null : main.requestManager.versionInfo.name + "/" + main.requestManager.versionInfo.phone) + " err " + main.requestManager.errorMessage);
        synchronized (server) { server.users.version.remove("vn"); }
    }
}
