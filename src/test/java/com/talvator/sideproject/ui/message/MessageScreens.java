package com.talvator.sideproject.ui.message;

import static com.talvator.sideproject.testsupport.Ui.await;
import static com.talvator.sideproject.testsupport.Ui.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.manager.message.DiscussionManager;
import com.talvator.sideproject.http.manager.message.MessageListManager;
import com.talvator.sideproject.http.manager.message.MessageRequestApi;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.testsupport.TestBackend;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** Shared steps of the message tests: a logged-in user, the messages page as MainActivity's page 2 shows it. */
class MessageScreens {

    final Context context = RuntimeEnvironment.getApplication();
    final BackendServer server = TestBackend.server();
    final UserInfo me;
    FragmentActivity host;
    MessageListFragment page;

    MessageScreens() throws Exception {
        // The managers are process singletons holding the first context; each test is a fresh process, so the last
        // test's requests end first (they read the logged-in user) and the singletons go.
        for (Class<?> c : new Class<?>[] {MessageRequestApi.class, MessageListManager.class, DiscussionManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            drain(f.get(null));
            f.set(null, null);
        }
        me = TestBackend.loginUser(context, "Msg" + TestBackend.newPhone().substring(8));
        // Loaded now from this test's store, before any late thread of the last test could load it from that one's.
        AppHelper.getUserInfo(context);
    }

    static void drain(Object manager) throws Exception {
        if (manager == null) {
            return;
        }
        for (Field f : manager.getClass().getDeclaredFields()) {
            if (f.getType() == ThreadPoolExecutor.class) {
                f.setAccessible(true);
                ThreadPoolExecutor e = (ThreadPoolExecutor) f.get(manager);
                for (int i = 0; i < 500 && (e.getActiveCount() > 0 || !e.getQueue().isEmpty()); i++) {
                    Thread.sleep(10);
                }
            }
        }
    }

    /** The messages page: it loads both lists when its view is made. */
    MessageListFragment openPage() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new MessageListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        await(() -> page.loadCount >= 2);
        return page;
    }

    static <T extends Activity> T start(Activity from, Class<T> expected) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + started);
        }
        ActivityController<T> c = Robolectric.buildActivity(expected, started).setup();
        return c.get();
    }

    static void touchDown(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
    }

    /** The layout pass that a frame would run (a selection made from code shows after it). */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }


}
