package com.talvator.sideproject.ui.help;

import static com.talvator.sideproject.testsupport.Ui.await;
import static com.talvator.sideproject.testsupport.Ui.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** Shared steps of the help tests: a logged-in user with a location fix, and the help list as MainActivity shows it. */
class HelpScreens {

    static final double LAT = 39.98, LNG = 116.31;

    final Context context = RuntimeEnvironment.getApplication();
    final BackendServer server = TestBackend.server();
    final UserInfo me;
    FragmentActivity host;
    HelpMainFragment list;
    ActivityController<HelpDetailActivity> detailScreen;

    HelpScreens() throws Exception {
        me = TestBackend.loginUser(context, "Helper" + TestBackend.newPhone().substring(8));
        fix();
    }

    /** The location fix the AMap location service would give. */
    static void fix() {
        AMapLocation fix = new AMapLocation("test");
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setCity("北京市");
        fix.setDistrict("海淀区");
        AppHelper.location = fix;
    }

    /** The help page as the menu's page 3: it loads the list when it resumes. */
    HelpMainFragment openList() throws Exception {
        MainActivity.currentPage = 3;
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new HelpMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        await(() -> list.adapter != null && !list.refreshing);
        return list;
    }

    /** Index in the list of the help with this content, or -1. */
    int rowOf(String content) {
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (content.equals(text(row(i), com.talvator.sideproject.R.id.helpmainfragmnet_listview_text_content))) {
                return i;
            }
        }
        return -1;
    }

    View row(int index) {
        return list.adapter.getView(index, null, list.listView);
    }

    /** Taps a list row (below the pull header) and starts the detail screen it opens, with window focus. */
    HelpDetailActivity openDetail(String content) throws Exception {
        int index = rowOf(content);
        list.listView.performItemClick(row(index), index + 1, 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        detailScreen = Robolectric.buildActivity(HelpDetailActivity.class, started).setup();
        detailScreen.windowFocusChanged(true);
        final HelpDetailActivity detail = detailScreen.get();
        await(() -> detail.pageIndex > 1);
        return detail;
    }

    static <T extends Activity> ActivityController<T> start(Context from, Class<T> expected) {
        Intent started = shadowOf((android.content.ContextWrapper) from).getNextStartedActivity();
        if (started == null || !expected.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + started);
        }
        return Robolectric.buildActivity(expected, started).setup();
    }
}
