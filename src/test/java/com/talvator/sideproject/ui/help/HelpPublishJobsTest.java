/*
 * Drives publishing a help end to end under Robolectric. Each test opens the help list, taps its
 * publish button and builds the publish activity from the intent that tap started. takePhoto
 * supplies a picture through the camera choice. pickPlace supplies a place through the map screen,
 * pausing the publish activity while the map runs and resuming it once the map finishes. The
 * assertions read the test backend's stored helps, the static location fix in AppHelper and the
 * static point field of HelpPublishActivity.
 */
package com.talvator.sideproject.ui.help;

import static com.talvator.sideproject.testsupport.Ui.await;
import static com.talvator.sideproject.testsupport.Ui.clickInDialog;
import static com.talvator.sideproject.testsupport.Ui.idle;
import static com.talvator.sideproject.testsupport.Ui.png;
import static com.talvator.sideproject.testsupport.Ui.shoot;
import static com.talvator.sideproject.testsupport.Ui.text;
import static com.talvator.sideproject.ui.help.HelpScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.testsupport.TestMediaScanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.HelpApi;

/** Publishing a help from the list's publish button: text, a picture from the camera, a place picked on the map. */
@RunWith(RobolectricTestRunner.class)
public class HelpPublishJobsTest {

    /**
     * The reverse-geocoding answer every lookup gets in these tests; both the published help's
     * location and the picker's label must equal it.
     */
    private static final String ADDRESS = "北京市海淀区中关村大街27号";
    private HelpScreens screens;
    private ActivityController<HelpPublishActivity> publish;

    @Before
    public void setUp() throws Exception {
        screens = new HelpScreens();
        // Set before any screen opens, so each geocode search made during the tests returns
        // ADDRESS.
        System.setProperty(GeocodeSearch.PROPERTY, ADDRESS);
        screens.openList();
        screens.list.getView().findViewById(R.id.helpmainfragment_image_fabu).performClick();
        // The click only records a start intent; start checks that it names HelpPublishActivity
        // and builds the activity from it.
        publish = start(screens.host, HelpPublishActivity.class);
    }

    @Test
    public void publishWithPictureAndPlaceShowsInList() throws Exception {
        HelpPublishActivity a = publish.get();
        ((EditText) a.findViewById(R.id.helppublishactivity_edit_)).setText("谁能借我一把伞 " + screens.me.userId);
        takePhoto(a);
        pickPlace(a, new LatLng(39.99, 116.32));

        // The refresh image button acts as send here; the activity finishes once publishing is
        // done, and await polls for that.
        a.findViewById(R.id.helppublishactivity_imagebutton_refresh).performClick();
        await(a::isFinishing);

        // The newest help is the last entry on the server, so the one this test just sent.
        HelpApi.Help h = screens.server.helps.helps.get(screens.server.helps.helps.size() - 1);
        assertEquals("谁能借我一把伞 " + screens.me.userId, h.content);
        assertEquals(ADDRESS, h.location);
        // px and py are stored as strings, so they are parsed and compared to the tapped latitude
        // and longitude within 1e-9.
        assertEquals(39.99, Double.parseDouble(h.px), 1e-9);
        assertEquals(116.32, Double.parseDouble(h.py), 1e-9);
        // The first picture name must resolve to a file the server holds, which shows the camera
        // photo was uploaded.
        assertNotNull(screens.server.file(h.pics[0]));
        // the list hears of the new help and shows it on top
        idle();
        // Index 0 means the new help is the top row after the list refreshes.
        assertEquals(0, screens.rowOf(h.content));
    }

    @Test
    public void publishRefusesEmptyText() throws Exception {
        HelpPublishActivity a = publish.get();
        takePhoto(a);
        // Counted after the photo, so only the send click could change it.
        int before = screens.server.helps.helps.size();

        a.findViewById(R.id.helppublishactivity_imagebutton_refresh).performClick();
        idle();

        // Empty text is refused with this toast; nothing reaches the server and the screen stays
        // open.
        assertEquals("输入文字不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, screens.server.helps.helps.size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void mapPickerNeedsAFixAndReturnsTheTappedPlace() throws Exception {
        HelpPublishActivity a = publish.get();
        // With no fix the location row must refuse to open the map.
        AppHelper.location = null;
        a.findViewById(R.id.helppublishactivity_textview_location).performClick();
        assertEquals("正在定位，请稍后", ShadowToast.getTextOfLatestToast());
        // No activity is started while the fix is missing.
        assertNull(shadowOf(a).getNextStartedActivity());

        // Restores the test fix so the second click in pickPlace opens the map.
        HelpScreens.fix();
        pickPlace(a, new LatLng(39.95, 116.30));

        assertEquals(ADDRESS, text(a.getWindow().getDecorView(), R.id.helppublishactivity_textview_location));
        // point holds the tapped coordinate, not the device fix at 39.98, 116.31.
        assertEquals(39.95, HelpPublishActivity.point.getLatitude(), 1e-9);
        assertEquals(116.30, HelpPublishActivity.point.getLongitude(), 1e-9);
    }

    /** The add-picture button, the camera choice, and the camera writing its photo where it was asked to. */
    private void takePhoto(HelpPublishActivity a) throws Exception {
        TestMediaScanner.install();
        a.findViewById(R.id.helppublishactivity_image_picresource).performClick();
        clickInDialog(R.id.checkdialog_button_camera);
        // shoot answers the camera request with a generated PNG written where the activity asked.
        shoot(a, png(40));
        // One shot must leave exactly one selected image.
        assertEquals(1, a.selectedImages.size());
    }

    /** The place row opens the map; a tap there is reverse geocoded, and its info window chooses it. */
    private void pickPlace(HelpPublishActivity a, LatLng tap) throws Exception {
        a.findViewById(R.id.helppublishactivity_textview_location).performClick();
        // start throws unless the location row's click started HelpMapActivity.
        ActivityController<HelpMapActivity> map = start(a, HelpMapActivity.class);
        // Paused while the map is in front, as on a device, and resumed below once the map has
        // finished.
        publish.pause();
        // Calls the map's click handler directly with the coordinate instead of touching the map
        // view.
        map.get().onMapClick(tap);
        // The title view exists only once the info window shows, and its text starts with ADDRESS
        // only after the reverse geocode has answered, so both are polled.
        await(() -> map.get().findViewById(R.id.title) != null
                && text(map.get().getWindow().getDecorView(), R.id.title).startsWith(ADDRESS));
        ((View) map.get().findViewById(R.id.title).getParent()).performClick();
        assertTrue(map.get().isFinishing());
        publish.resume();
    }
}
