/*
 * Drives the game talk group list (GameTalkGroupListActivity) and a group's thread
 * (GameTalkDetailActivity) under Robolectric against the in-process BackendServer. Each test makes
 * its own MessageScreens for a new login and writes talks and replies straight into
 * server.messages under the server's monitor. The group-list tests keep the opened activity in
 * groups, which the row helpers read, and page with pull-down to reload and pull-up to fetch
 * groups after the last one shown.
 */
package com.talvator.sideproject.ui.message;

import static com.talvator.sideproject.testsupport.Ui.await;
import static com.talvator.sideproject.testsupport.Ui.clickInDialog;
import static com.talvator.sideproject.testsupport.Ui.drag;
import static com.talvator.sideproject.testsupport.Ui.text;
import static com.talvator.sideproject.ui.message.MessageScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talvator.sideproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.MessageApi;

/** Game talk groups: create one, reply in its thread, delete it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TalkGroupJobsTest {

    /**
     * Set only by the tests that open the list; the helpers below read it and need it set first.
     */
    private GameTalkGroupListActivity groups;

    /**
     * Returns the adapter index of the first row whose name text ends with a colon and the title,
     * or -1 when no row matches; each row is built anew.
     */
    private int rowOf(String title) {
        for (int i = 0; i < groups.adapter.getCount(); i++) {
            if (text(row(i), R.id.name).endsWith(":" + title)) {
                return i;
            }
        }
        return -1;
    }

    private View row(int index) {
        return groups.adapter.getView(index, null, groups.listView);
    }

    private boolean listed(String title) {
        // Checks the adapter's items by title, without rendering any row.
        return groups.adapter.getItems().stream().anyMatch(t -> title.equals(t.title));
    }

    /** Pulls up at the end of the group list and waits for the next page. */
    private void loadMore() throws Exception {
        // Selecting near the end and running layout puts the list at its bottom, so the drag up
        // from 400 to 20 is a pull-up; the wait is on the refresh ending, since the number of rows
        // added varies.
        groups.listView.setSelection(groups.listView.getCount() - 2);
        MessageScreens.layout(groups.listView);
        drag(groups.listView, 400, 20);
        await(() -> !groups.listView.isRefreshing());
    }

    @Test
    public void talkGroupsReloadOnPullDownAndPageOnPullUp() throws Exception {
        MessageScreens screens = new MessageScreens();
        // Adds the user id to every title so the titles of this test can be told apart.
        String tag = "@" + screens.me.userId;
        synchronized (screens.server) {
            // 101 talks against a first page of 100, so the oldest, topic 1, is left off it.
            for (int i = 1; i <= 101; i++) {
                screens.server.messages.createTalk(screens.me.userId, "话题" + i + tag);
            }
        }
        groups = Robolectric.buildActivity(GameTalkGroupListActivity.class).setup().get();
        await(() -> groups.adapter.getCount() == 100);
        assertFalse(listed("话题1" + tag));

        synchronized (screens.server) {
            screens.server.messages.createTalk(screens.me.userId, "新话题" + tag);
        }
        // Pull-down reloads the first page; the new talk comes back on top at row 0.
        drag(groups.listView, 20, 400);
        await(() -> listed("新话题" + tag));
        assertTrue(text(row(0), R.id.name).endsWith(":新话题" + tag));

        // Pulling up at the end adds the groups after the last one shown.
        loadMore();
        assertTrue(listed("话题1" + tag));
        assertTrue(groups.adapter.getCount() > 100);
    }

    @Test
    public void threadPagesOlderRepliesOnPullDown() throws Exception {
        MessageScreens screens = new MessageScreens();
        MessageApi.Talk talk;
        synchronized (screens.server) {
            talk = screens.server.messages.createTalk(screens.me.userId, "老话题");
            for (int i = 1; i <= 25; i++) {
                MessageApi.TalkReply c = new MessageApi.TalkReply();
                c.talkId = talk.id;
                c.userId = screens.me.userId;
                c.content = "回复" + i;
                // Each reply is one step after the talk's date and after the previous reply, so
                // replies run 1 to 25 in time order.
                c.createDate = talk.createDate + i;
                talk.replies.add(c);
            }
        }
        Intent open = new Intent(screens.context, GameTalkDetailActivity.class).putExtra("talkId", talk.id);
        GameTalkDetailActivity thread = Robolectric.buildActivity(GameTalkDetailActivity.class, open).setup().get();
        // The first page is the newest 20 replies, 6 to 25, oldest at the top.
        await(() -> thread.adapter.getCount() == 20);
        assertEquals("回复6", text(thread.adapter.getView(0, null, thread.listView), R.id.chatmainfragmnet_listview_textview_content));

        thread.listView.setSelection(0);
        MessageScreens.layout(thread.listView);
        drag(thread.listView, 20, 400);
        // Pulling down at the top adds the 5 older replies above.
        await(() -> thread.adapter.getCount() == 25);
        assertEquals("回复1", text(thread.adapter.getView(0, null, thread.listView), R.id.chatmainfragmnet_listview_textview_content));
    }

    @Test
    public void threadOfADeletedGroupStopsLoading() throws Exception {
        MessageScreens screens = new MessageScreens();
        // No talk has id "0", so the load fails; the test expects the loading dialog closed and a
        // failure toast.
        Intent open = new Intent(screens.context, GameTalkDetailActivity.class).putExtra("talkId", "0");
        GameTalkDetailActivity thread = Robolectric.buildActivity(GameTalkDetailActivity.class, open).setup().get();
        await(() -> !thread.loadingDialog.isShowing());
        assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void talkGroupIsCreatedRepliedToAndDeleted() throws Exception {
        MessageScreens screens = new MessageScreens();
        String title = "周末对战 " + screens.me.userId;
        synchronized (screens.server) {
            screens.server.messages.createTalk(screens.me.userId, "旧话题"); // so that a load more has a group to page from
        }
        groups = Robolectric.buildActivity(GameTalkGroupListActivity.class).setup().get();
        // Waits for the first load to end before the create flow.
        await(() -> !groups.listView.isRefreshing());

        // The view with id backButton opens the create dialog, whose talk_group_edit takes the
        // title.
        groups.findViewById(R.id.backButton).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.talk_group_edit)).setText(title);
        clickInDialog(R.id.ok);
        await(() -> rowOf(title) >= 0);
        // Reads the server's talk map without the lock, after the await has seen the create
        // finish.
        MessageApi.Talk talk = screens.server.messages.talks.values().stream()
                .filter(t -> t.title.equals(title)).findFirst().get();
        assertEquals(screens.me.userId, talk.userId);

        // The list position is one past the adapter index.
        groups.listView.performItemClick(row(rowOf(title)), rowOf(title) + 1, 0);
        GameTalkDetailActivity thread = start(groups, GameTalkDetailActivity.class);
        await(() -> !thread.loadingDialog.isShowing());
        ((EditText) thread.findViewById(R.id.chatmainfragment_edit_content)).setText("我来");
        thread.findViewById(R.id.chatmainfragment_button_send).performClick();
        await(() -> thread.adapter.getCount() == 1);
        View reply = thread.adapter.getView(0, null, thread.listView);
        assertEquals("我来", text(reply, R.id.chatmainfragmnet_listview_textview_content));
        // The reply was stored on the server's talk as well as shown.
        assertEquals(1, talk.replies.size());
        // Paging on after the reply still leaves the group in the list.
        loadMore();
        assertTrue(rowOf(title) >= 0);

        // Only the creator's long press offers the delete.
        int index = rowOf(title);
        groups.listView.getOnItemLongClickListener().onItemLongClick(groups.listView, row(index), index + 1, 0);
        // feedcheckdialog_button_pic is the dialog button that confirms the delete.
        clickInDialog(R.id.feedcheckdialog_button_pic);
        await(() -> rowOf(title) < 0);
        assertFalse(screens.server.messages.talks.containsKey(talk.id));
        // The next page must not bring the deleted group back.
        loadMore();
        assertTrue(rowOf(title) < 0);
    }
}
