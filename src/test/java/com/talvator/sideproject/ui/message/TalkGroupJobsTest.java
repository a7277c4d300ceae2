package com.talvator.sideproject.ui.message;

import static com.talvator.sideproject.ui.message.MessageScreens.await;
import static com.talvator.sideproject.ui.message.MessageScreens.clickInDialog;
import static com.talvator.sideproject.ui.message.MessageScreens.start;
import static com.talvator.sideproject.ui.message.MessageScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.talvator.sideproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.MessageApi;

/** Game talk groups: create one, reply in its thread, delete it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TalkGroupJobsTest {

    private GameTalkGroupListActivity groups;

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

    @Test
    public void talkGroupIsCreatedRepliedToAndDeleted() throws Exception {
        MessageScreens screens = new MessageScreens();
        String title = "周末对战 " + screens.me.userId;
        groups = Robolectric.buildActivity(GameTalkGroupListActivity.class).setup().get();
        await(() -> !groups.listView.isRefreshing());

        groups.findViewById(R.id.backButton).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.talk_group_edit)).setText(title);
        clickInDialog(R.id.ok);
        await(() -> rowOf(title) >= 0);
        MessageApi.Talk talk = screens.server.messages.talks.values().stream()
                .filter(t -> t.title.equals(title)).findFirst().get();
        assertEquals(screens.me.userId, talk.userId);

        groups.listView.performItemClick(row(rowOf(title)), rowOf(title) + 1, 0);
        GameTalkDetailActivity thread = start(groups, GameTalkDetailActivity.class);
        await(() -> !thread.loadingDialog.isShowing());
        ((EditText) thread.findViewById(R.id.chatmainfragment_edit_content)).setText("我来");
        thread.findViewById(R.id.chatmainfragment_button_send).performClick();
        await(() -> thread.adapter.getCount() == 1);
        View reply = thread.adapter.getView(0, null, thread.listView);
        assertEquals("我来", text(reply, R.id.chatmainfragmnet_listview_textview_content));
        assertEquals(1, talk.replies.size());

        // Only the creator's long press offers the delete.
        int index = rowOf(title);
        groups.listView.getOnItemLongClickListener().onItemLongClick(groups.listView, row(index), index + 1, 0);
        clickInDialog(R.id.feedcheckdialog_button_pic);
        await(() -> rowOf(title) < 0);
        assertFalse(screens.server.messages.talks.containsKey(talk.id));
    }
}
