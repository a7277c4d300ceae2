/*
 * Drives the help list and help detail screens under Robolectric and checks each result twice:
 * once on the screen and once in the records of the server object that HelpScreens holds. setUp
 * adds a second user and two helps, one owned by that user and one by the signed-in user, before
 * the list opens. Tests then click real views and use await to wait for replies from the backend.
 * Tests that need owner-only actions, adopt and delete, use the help called mine; comment and care
 * tests use theirs.
 */
package com.talvator.sideproject.ui.help;

import static com.talvator.sideproject.testsupport.Ui.await;
import static com.talvator.sideproject.testsupport.Ui.clickInDialog;
import static com.talvator.sideproject.testsupport.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.talvator.sideproject.R;
import com.talvator.sideproject.testsupport.TestBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.HelpApi;

/** The list's care button and the detail screen's comment, adopt and delete, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HelpDetailJobsTest {

    private HelpScreens screens;
    private JSONObject other;
    private HelpApi.Help mine, theirs;

    @Before
    public void setUp() throws Exception {
        screens = new HelpScreens();
        // The nickname gets the tail of a fresh phone number, from index 8 on, appended to it.
        other = TestBackend.newUser("Other" + TestBackend.newPhone().substring(8));
        // Writes to the server's help store are made under the server's lock, so they cannot
        // interleave with other code that locks the same object.
        synchronized (screens.server) {
            // The content ends with the user id, so rowOf and openDetail can pick out this help by
            // its text alone.
            theirs = screens.server.helps.publish(other.getString("userId"), "求推荐医院 " + other.getString("userId"),
                    "39.9", "116.3", "海淀区");
            mine = screens.server.helps.publish(screens.me.userId, "求搬家帮手 " + screens.me.userId,
                    "39.9", "116.3", "海淀区");
        }
        // The list opens only after both helps exist, so its first load already holds both rows.
        screens.openList();
    }

    @Test
    public void commentShowsOnTopAndCounts() throws Exception {
        final HelpDetailActivity detail = screens.openDetail(theirs.content);
        ((EditText) detail.findViewById(R.id.facelayout_edittext_input)).setText("三院不错");
        detail.findViewById(R.id.facelayout_button_send).performClick();
        // The comment enters commentList only after the backend replies, so the test waits for the
        // size to reach 1 rather than checking at once.
        await(() -> detail.commentList.size() == 1);

        // A null convertView makes the adapter build a fresh row from its current data, so the
        // assertions read what position 0 would render.
        View row = detail.adapter.getView(0, null, detail.listView);
        assertEquals("三院不错", text(row, R.id.helpdetaillist_listview_text_content));
        assertEquals("1", detail.hanText.getText().toString());
        // hanText and the server's replies counter must agree after one comment.
        assertEquals(1, theirs.replies);
        // the help page heard of it
        assertEquals("1", text(screens.row(screens.rowOf(theirs.content)), R.id.helpmainfragment_layout_image_han));
    }

    @Test
    public void careFromTheListRaisesTheCount() throws Exception {
        int index = screens.rowOf(theirs.content);
        // No cares are put on theirs in setUp, so the count starts at "0".
        assertEquals("0", text(screens.row(index), R.id.helpmainfragment_layout_image_zan));

        screens.row(index).findViewById(R.id.helpmainfragment_layout_image_zan).performClick();
        // The row is rebuilt each time the lambda runs, so the wait ends only once the adapter
        // renders the new count.
        await(() -> "1".equals(text(screens.row(index), R.id.helpmainfragment_layout_image_zan)));

        // The selected state of the same image marks that the signed-in user has cared.
        assertTrue(screens.row(index).findViewById(R.id.helpmainfragment_layout_image_zan).isSelected());
        // The server keys cares by user id, so the signed-in user's id must be a key.
        assertTrue(theirs.cares.containsKey(screens.me.userId));
    }

    @Test
    public void ownerAdoptsAComment() throws Exception {
        synchronized (screens.server) {
            // The reply is stored before the detail opens, so it is in the first page of comments
            // the screen loads, at position 0.
            screens.server.helps.reply(mine, other.getString("userId"), "我周六有空");
        }
        final HelpDetailActivity detail = screens.openDetail(mine.content);
        View row = detail.adapter.getView(0, null, detail.listView);
        assertEquals("未采纳", text(row, R.id.helpdetaillist_listview_text_caina));

        // The click goes to the adopt layout, not to its label; the label text is then read from a
        // fresh row.
        row.findViewById(R.id.helpdetaillist_listview_layout_caina).performClick();
        await(() -> "已采纳".equals(text(detail.adapter.getView(0, null, detail.listView),
                R.id.helpdetaillist_listview_text_caina)));

        // The adopted reply is the last one in the server's list, and its isAdopt is the string
        // "1", not a boolean.
        assertEquals("1", screens.server.helps.replies.get(screens.server.helps.replies.size() - 1).isAdopt);
        assertEquals("1", mine.state);
        // The list row's adopt badge shows without a refresh, so the detail screen has passed the
        // change back to the list.
        assertEquals(View.VISIBLE, screens.row(screens.rowOf(mine.content)).findViewById(R.id.helpmainfragmnet_image_caina).getVisibility());
    }

    @Test
    public void ownerDeletesTheHelp() throws Exception {
        final HelpDetailActivity detail = screens.openDetail(mine.content);
        // The more button opens a menu dialog; then a confirmation dialog follows, and each is
        // answered by clickInDialog in that order.
        detail.findViewById(R.id.helpdetailactivity_image_more).performClick();
        clickInDialog(R.id.feedcheckdialog_button_pic);
        clickInDialog(R.id.circledeletethemedialog_right);
        await(() -> mine.cancelled);

        // After the delete the detail screen finishes, and the list drops the row, so rowOf gives
        // -1.
        assertTrue(detail.isFinishing());
        assertEquals(-1, screens.rowOf(mine.content));
    }
}
