/*
 * Covers the help detail screen's less common paths: loading comments page by page, the carers'
 * head pictures, emoji and voice comments, and the links to the author, the picture and the map.
 * It also covers the care list, with its follow button and the profile link. setUp gives the asker
 * a head photo and gives the help one 30-pixel picture, so the image views have files to load.
 * State is set straight on the server under its lock. Screens are then driven by clicks, by touch
 * events or by activity controllers, and await is used wherever a backend reply must arrive first.
 */
package com.talvator.sideproject.ui.help;

import static com.talvator.sideproject.testsupport.Ui.await;
import static com.talvator.sideproject.testsupport.Ui.png;
import static com.talvator.sideproject.testsupport.Ui.text;
import static com.talvator.sideproject.ui.help.HelpScreens.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;
import com.talvator.sideproject.voice.VoiceFiles;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.HelpApi;

/** The detail screen's paging, care heads, emoji and voice comments, links; the care list with follow. */
@RunWith(RobolectricTestRunner.class)
public class HelpDetailMoreJobsTest {

    private HelpScreens screens;
    private JSONObject other;
    private HelpApi.Help help;

    @Before
    public void setUp() throws Exception {
        screens = new HelpScreens();
        other = TestBackend.newUser("Owner" + TestBackend.newPhone().substring(8));
        synchronized (screens.server) {
            // saveFile stores the PNG bytes on the server and returns its reference, which is put
            // as the asker's head photo.
            other.put("headphoto", screens.server.saveFile(png(30), "face.png"));
            help = screens.server.helps.publish(other.getString("userId"), "求修自行车 " + other.getString("userId"),
                    "39.91", "116.41", "西城区");
            // Fills the first picture slot, which the pic1 view opens in
            // authorPictureAndPlaceOpenTheirScreens.
            help.pics[0] = screens.server.saveFile(png(30), "bike.png");
        }
        screens.openList();
    }

    @Test
    public void commentsArePagedInOnScroll() throws Exception {
        synchronized (screens.server) {
            // Twenty-five replies are more than one page, so the first load cannot hold them all.
            for (int i = 0; i < 25; i++) {
                screens.server.helps.reply(help, other.getString("userId"), "回复" + i);
            }
        }
        HelpDetailActivity detail = screens.openDetail(help.content);
        // The first load holds 20 comments. Comments run newest first, so they are 回复24 down to
        // 回复5.
        assertEquals(20, detail.commentList.size());
        // Selecting past the last item scrolls to the end of the list, which makes the screen
        // fetch the next page.
        detail.listView.setSelection(detail.adapter.getCount());
        await(() -> detail.commentList.size() == 25);
        View last = detail.adapter.getView(24, null, detail.listView);
        // The second page adds 回复4 to 回复0, so the oldest reply ends at index 24, the last of the
        // 25.
        assertEquals("回复0", text(last, R.id.helpdetaillist_listview_text_content));
    }

    @Test
    public void careShowsMyHeadAndTheListFollows() throws Exception {
        HelpDetailActivity detail = screens.openDetail(help.content);
        // With no cares on the help, the first head picture is hidden.
        assertEquals(View.GONE, detail.carePic1.getVisibility());
        // zanText is the detail screen's care button as well as its count.
        detail.zanText.performClick();
        await(() -> detail.carePic1.getVisibility() == View.VISIBLE);
        assertEquals("1", detail.zanText.getText().toString());
        // One care fills only the first head slot; the second stays hidden.
        assertEquals(View.GONE, detail.carePic2.getVisibility());
        // the help page heard of it
        assertEquals("1", text(screens.row(screens.rowOf(help.content)), R.id.helpmainfragment_layout_image_zan));
    }

    @Test
    public void emojiCommentIsSentAndShownAsAPicture() throws Exception {
        HelpDetailActivity detail = screens.openDetail(help.content);
        // Opens the emoji panel. Idling 200 ms lets its pager build its pages before child 0 is
        // read.
        detail.findViewById(R.id.facelayout_textview_enjoy).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ViewPager pager = detail.findViewById(R.id.facelayout_content_viewpager);
        ((GridView) pager.getChildAt(0)).performItemClick(null, 1, 1);
        detail.findViewById(R.id.facelayout_button_send).performClick();
        await(() -> detail.commentList.size() == 1);

        // The code is stored as plain text on the server; only the screen turns it into a picture.
        assertEquals("[f001]", screens.server.helps.replies.get(screens.server.helps.replies.size() - 1).content);
        TextView shown = detail.adapter.getView(0, null, detail.listView).findViewById(R.id.helpdetaillist_listview_text_content);
        // Exactly one ImageSpan means the code was drawn as one picture, not shown as text.
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, shown.length(), ImageSpan.class).length);
    }

    @Test
    public void voiceCommentIsSentAndPlaysBack() throws Exception {
        HelpDetailActivity detail = screens.openDetail(help.content);
        // Switches the input bar to voice, which shows the hold-to-talk view.
        detail.findViewById(R.id.facelayout_button_yuyin).performClick();
        int[] at = new int[2];
        // The touches land 2 pixels inside the top-left corner of the hold-to-talk view, in window
        // coordinates.
        detail.faceLayout.voiceTextView.getLocationInWindow(at);
        // The voice directory must exist before the test writes its own clip to the record path.
        new File(VoiceFiles.voiceDirPath).mkdirs();
        long down = SystemClock.uptimeMillis();
        // Pressing starts a take. The test then puts its own bytes at VoiceFiles.filePath, so it
        // can check later that the server received exactly those bytes.
        detail.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        byte[] clip = "#!AMR\nhelp".getBytes("UTF-8");
        Files.write(new File(VoiceFiles.filePath).toPath(), clip);
        Thread.sleep(300);
        HelpDetailActivity.recordSeconds = 12.4f; // the take's clock, as after twelve seconds of talk
        // Releasing 12400 ms after the press ends the take and sends the comment.
        detail.onTouchEvent(MotionEvent.obtain(down, down + 12400, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
        await(() -> detail.commentList.size() == 1);
        HelpApi.HelpReply sent = screens.server.helps.replies.get(screens.server.helps.replies.size() - 1);
        // The comment's content is whole seconds: the 12.4 recorded seconds are sent as "12".
        assertEquals("12", sent.content);
        // The sound reference in the reply resolves on the server to the same bytes the test
        // wrote.
        assertArrayEquals(clip, screens.server.file(sent.sound));

        // Every source now reports a 1000 ms length and no preparation delay, so playback ends
        // after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        View row = detail.adapter.getView(0, null, detail.listView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.feedcomment_layout_yuyin).getVisibility());
        row.findViewById(R.id.feedcomment_listview_imageyuyin).performClick();
        await(() -> detail.mediaPlayer != null && detail.mediaPlayer.isPlaying());
        // Idling 1100 ms passes the 1000 ms length, so completion fires and voicePlaying is
        // cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(!detail.voicePlaying);
        // played again, it stops when the screen goes
        row.findViewById(R.id.feedcomment_listview_imageyuyin).performClick();
        await(() -> detail.mediaPlayer != null && detail.mediaPlayer.isPlaying());
        // The player is held before the screen is torn down, so its state can still be read after
        // destroy.
        MediaPlayer playing = detail.mediaPlayer;
        screens.detailScreen.pause().stop().destroy();
        // END is the player's state after release, so destroying the screen released the player
        // still playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void authorPictureAndPlaceOpenTheirScreens() throws Exception {
        HelpDetailActivity detail = screens.openDetail(help.content);
        detail.findViewById(R.id.helpmainfragmnet_listview_item_image_userpic).performClick();
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the author's id under the extra key "userid".
        assertEquals(other.getString("userId"), profile.getStringExtra("userid"));

        detail.findViewById(R.id.helpmainfragmnet_image_pic1).performClick();
        // The picture view opens HelpPicActivity with the help's id as "helpid".
        assertEquals(help.id, start(detail, HelpPicActivity.class).getIntent().getStringExtra("helpid"));

        detail.findViewById(R.id.helpmainfragment_layout_image_distance).performClick();
        HelpDetailMapActivity map = start(detail, HelpDetailMapActivity.class).get();
        // The map centres on the help's own latitude, 39.91, within 1e-9.
        assertEquals(39.91, map.aMap.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void careListFollowsAUserAndOpensTheirPage() throws Exception {
        JSONObject carer = TestBackend.newUser("Carer" + TestBackend.newPhone().substring(8));
        JSONObject gone = TestBackend.newUser("Gone" + TestBackend.newPhone().substring(8));
        synchronized (screens.server) {
            help.cares.put(carer.getString("userId"), System.currentTimeMillis());
            // The two cares get different times, one millisecond apart, so their entries are told
            // apart.
            help.cares.put(gone.getString("userId"), System.currentTimeMillis() + 1);
        }
        HelpDetailActivity detail = screens.openDetail(help.content);
        // This layout opens the care list for the help.
        detail.findViewById(R.id.helpmainfragmnet_listview_item_layoutback3).performClick();
        ActivityController<HelpCareListActivity> c = start(detail, HelpCareListActivity.class);
        // The care list is given window focus, as a shown window would have.
        c.windowFocusChanged(true);
        HelpCareListActivity cares = c.get();
        await(() -> cares.items.size() == 2);
        // The order of the two carers is not assumed. at is looked up, and 1 - at is the other
        // row: if at is 0, the other row is 1, and the reverse.
        int at = cares.findPositionById(carer.getString("userId"));
        View row = cares.adapter.getView(at, null, null);
        assertEquals(carer.getString("nickname"), text(row, R.id.helpcare_listview_text_name));

        row.findViewById(R.id.helpcare_listview_button_1).performClick();
        // The follow is checked on the server first; then the row must show its second button.
        await(() -> screens.server.users.followsOf(screens.me.userId).contains(carer.optString("userId")));
        await(() -> cares.adapter.getView(at, null, null).findViewById(R.id.helpcare_listview_button_2)
                .getVisibility() == View.VISIBLE);
        // A fresh row is fetched after the re-render, and its picture is clicked at the end.
        row = cares.adapter.getView(at, null, null);

        // a user whose account is gone since the list loaded: the follow fails with the server's word
        synchronized (screens.server) {
            // Removing the account after the list has loaded leaves its row on screen, still with
            // a follow button.
            screens.server.users.users.remove(gone.getString("userId"));
        }
        cares.adapter.getView(1 - at, null, null).findViewById(R.id.helpcare_listview_button_1).performClick();
        // The failure shows up only as a toast, so the test waits on the latest toast's text.
        await(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));

        row.findViewById(R.id.helpcare_listview_image_userpic).performClick();
        Intent profile = shadowOf(cares).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(carer.getString("userId"), profile.getStringExtra("userid"));
    }
}
