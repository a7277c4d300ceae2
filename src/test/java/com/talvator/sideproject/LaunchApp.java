package com.talvator.sideproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvator.sideproject.testsupport.TestBackend;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * "Start the app": starts the backend stand-in (127.0.0.1), launches the manifest's launcher activity (or
 * -Dactivity=.ui.main.MainActivity) under Robolectric and prints what is on screen, then lets the splash time pass
 * and prints the screen the app opens next. Its name matches none of surefire's default includes, so plain
 * `mvn test` skips it. Run it with either of:
 *   mvn -q test-compile exec:java          (exec-maven-plugin configured in the pom)
 *   mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        TestBackend.server();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        String name = System.getProperty("activity", launch.getComponent().getClassName());
        if (name.startsWith(".")) name = ctx.getPackageName() + name;
        Activity a = show(Class.forName(name).asSubclass(Activity.class), launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next != null) {
            show(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
    }

    private static Activity show(Class<? extends Activity> cls, Intent intent) {
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("== " + cls.getName() + " (title: " + a.getTitle() + ")");
        dump(a.getWindow().getDecorView(), "");
        return a;
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!(v instanceof ViewGroup) || !id.isEmpty()) {
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    /**
     * Entry point for `mvn exec:java`: runs the method above through Robolectric's JUnit runner.
     * System.exit is needed: Robolectric's non-daemon "SDK 35 Main Thread" would otherwise keep
     * exec:java waiting forever.
     */
    public static void main(String[] args) {
        org.junit.runner.Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
