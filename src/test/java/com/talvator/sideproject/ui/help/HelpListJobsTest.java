/*
 * Tests the help list's own controls: pull to refresh, loading older helps from the footer, and
 * the author and picture links. It also tests the picture viewer's save and close, and keeping its
 * picture across a rotation. Other tests open the place on a map, using one map screen or the
 * other by network operator and installed packages, and check that MainActivity shows the help
 * page with its menu button. setUp publishes one help with a 30-pixel picture at 39.90, 116.40
 * before the list opens. Tests then drive views by click, by touch or with activity controllers
 * and wait with await or by idling the main looper.
 */
package com.talvator.sideproject.ui.help;

import static com.talvator.sideproject.testsupport.Ui.await;
import static com.talvator.sideproject.testsupport.Ui.clickInDialog;
import static com.talvator.sideproject.testsupport.Ui.idle;
import static com.talvator.sideproject.testsupport.Ui.png;
import static com.talvator.sideproject.ui.help.HelpScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.talvator.sideproject.R;
import com.talvator.sideproject.googlemap.GoogleMaps2;
import com.talvator.sideproject.googlemap.MarkerOverlay;
import com.talvator.sideproject.image.BitmapUtils;
import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.ui.main.MainActivity;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.HelpApi;

/** The help page's own buttons: pull to refresh and load more, author, picture, distance → map, menu. */
@RunWith(RobolectricTestRunner.class)
public class HelpListJobsTest {

    private HelpScreens screens;
    private JSONObject other;
    private HelpApi.Help help;

    @Before
    public void setUp() throws Exception {
        screens = new HelpScreens();
        other = TestBackend.newUser("Asker" + TestBackend.newPhone().substring(8));
        synchronized (screens.server) {
            help = screens.server.helps.publish(other.getString("userId"), "求拼车去机场 " + other.getString("userId"),
                    "39.90", "116.40", "东城区");
            help.pics[0] = screens.server.saveFile(png(30), "car.png");
        }
        screens.openList();
    }

    @Test
    public void pullRefreshesAndTheFooterLoadsOlderHelps() throws Exception {
        synchronized (screens.server) {
            // Twenty newer helps, with the one from setUp, make 21 in all, one more than the first
            // page holds.
            for (int i = 0; i < 20; i++) {
                screens.server.helps.publish(other.getString("userId"), "新求助" + i, "39.9", "116.3", "海淀区");
            }
        }
        // Draws a finger down the list to start a refresh.
        pull(screens.list.listView);
        // refreshing clears once the reload has been applied.
        await(() -> !screens.list.refreshing);
        // After the refresh the first page holds 新求助19 down to 新求助0, so the help from setUp is
        // absent.
        assertEquals(0, screens.rowOf("新求助19"));
        assertEquals(-1, screens.rowOf(help.content));

        // Selecting past the end, including the header and footer positions, scrolls to the
        // footer.
        screens.list.listView.setSelection(screens.list.adapter.getCount() + 1);
        idle();
        // The idle scroll state is reported by hand, so the list runs its check for reaching the
        // end and loads older helps.
        screens.list.listView.onScrollStateChanged(screens.list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> screens.rowOf(help.content) != -1);
        // The older help is appended after the 20 newer ones, at index 20.
        assertEquals(20, screens.rowOf(help.content));
    }

    @Test
    public void authorOpensTheProfile() throws Exception {
        screens.row(screens.rowOf(help.content)).findViewById(R.id.helpmainfragmnet_listview_item_image_userpic).performClick();
        // The profile is started from the list's host activity, with the author's id under
        // "userid".
        Intent profile = shadowOf(screens.host).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.getString("userId"), profile.getStringExtra("userid"));
    }

    @Test
    public void pictureOpensTheViewerWhichSavesItAndClosesOnATap() throws Exception {
        screens.row(screens.rowOf(help.content)).findViewById(R.id.helpmainfragmnet_image_pic1).performClick();
        // The picture tap starts HelpPicActivity. The controller takes that activity so the test
        // can give it focus and read it.
        ActivityController<HelpPicActivity> c = start(screens.host, HelpPicActivity.class);
        c.windowFocusChanged(true);
        // Idling 400 ms lets the viewer lay out its first page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        HelpPicActivity pics = c.get();
        // "1/1" says the help has exactly one picture.
        assertEquals("1/1", pics.pageText.getText().toString());
        ImageView photo = pics.findViewById(R.id.frig_imageview);
        // Width 30 matches the PNG saved in setUp, so this is the help's picture, not a
        // placeholder.
        await(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 30);

        // The old file is deleted first, so a file found at uploadPath afterwards proves that this
        // save wrote it.
        new File(BitmapUtils.uploadPath).delete();
        // A long press opens the viewer's dialog, and its button saves the picture.
        photo.performLongClick();
        clickInDialog(R.id.feedcheckdialog_button_pic);
        await(() -> "图片保存成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file decodes to the same 30-pixel width.
        assertEquals(30, BitmapFactory.decodeFile(BitmapUtils.uploadPath).getWidth());

        // A plain tap on the photo closes the viewer.
        photo.performClick();
        idle();
        assertTrue(pics.isFinishing());
    }

    @Test
    public void pictureViewerStillShowsThePictureWhenTheScreenIsTurned() throws Exception {
        screens.row(screens.rowOf(help.content)).findViewById(R.id.helpmainfragmnet_image_pic1).performClick();
        ActivityController<HelpPicActivity> c = start(screens.host, HelpPicActivity.class);
        c.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // recreate destroys and rebuilds the activity as a configuration change would. The rebuilt
        // one must load both the page text and the picture again.
        c.recreate();
        c.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("1/1", c.get().pageText.getText().toString());
        ImageView photo = c.get().findViewById(R.id.frig_imageview);
        await(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 30);
    }

    @Test
    public void distanceOpensThePlaceOnTheMap() throws Exception {
        Context app = screens.context;
        // The first operator code sets up the case where the distance tap opens
        // HelpDetailMapActivity.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46000");
        int index = screens.rowOf(help.content);
        screens.row(index).findViewById(R.id.helpmainfragment_layout_image_distance).performClick();
        HelpDetailMapActivity map = start(screens.context, HelpDetailMapActivity.class).get();
        // The map centres on the help's place, 39.90, 116.40, from setUp.
        assertEquals(39.90, map.aMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(116.40, map.aMap.getCameraPosition().target.longitude, 1e-9);
        map.myLocationButton.performClick();
        // The my-location button moves the camera to HelpScreens.LAT, the test's own position.
        assertEquals(HelpScreens.LAT, map.aMap.getCameraPosition().target.latitude, 1e-9);
        map.backButton.performClick();
        // The back button finishes the map screen.
        assertTrue(map.isFinishing());

        // abroad, with Google Maps on the phone, the same tap opens GoogleMaps2
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("31026");
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Installing a package under the Maps name lets the app's check for Google Maps pass.
        shadowOf(app.getPackageManager()).installPackage(maps);
        screens.row(index).findViewById(R.id.helpmainfragment_layout_image_distance).performClick();
        GoogleMaps2 google = start(screens.context, GoogleMaps2.class).get();
        com.google.android.maps.MapView view = google.findViewById(R.id.inby_googlemap_view);
        OverlayItem item = ((MarkerOverlay) view.getOverlays().get(0)).getItem(0);
        assertEquals("东城区", item.getSnippet());
        // The marker holds latitude 39.90 as integer microdegrees: 39.90 × 1,000,000 = 39900000.
        assertEquals(39900000, item.getPoint().getLatitudeE6());
    }

    @Test
    public void mainActivityShowsTheHelpPageWhoseMenuButtonOpensTheMenu() throws Exception {
        // setup() takes MainActivity through create, start and resume until it is visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchPage(3);
        idle();
        // screens.list is pointed at the fragment that MainActivity shows, so screens.row reads
        // rows from this list.
        screens.list = (HelpMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        await(() -> screens.list.adapter.getCount() > 0);
        // The help from setUp is the only one, so it must be at row 0.
        assertEquals(help.content, screens.row(0)
                .<TextView>findViewById(R.id.helpmainfragmnet_listview_text_content).getText().toString());
        // The sliding menu starts closed, so the later check shows that the button opened it.
        assertTrue(!main.slidingMenu.isOpened);
        main.findViewById(R.id.helpmainfragment_image_more).performClick();
        idle();
        assertTrue(main.slidingMenu.isOpened);
    }

    /** A finger drawn down from the top of the list, far enough to arm the refresh, then lifted. */
    static void pull(AbsListView list) {
        // Down, move and up share t as their downTime, so the list sees them as one gesture.
        long t = SystemClock.uptimeMillis();
        // The finger travels 500 px downward in four moves, 20 ms apart, from y 100 to y 600.
        float[] ys = {100, 120, 200, 400, 600};
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            list.onTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        // The finger lifts at the last position, 200 ms after the press.
        list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
    }
}
