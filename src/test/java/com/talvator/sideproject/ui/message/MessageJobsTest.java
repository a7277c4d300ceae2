/*
 * Drives the messages page (MessageListFragment) and the chat screen (MessageDetailActivity) under
 * Robolectric against the in-process BackendServer. Each test writes data straight into
 * screens.server while holding its monitor, then checks the result through adapters and views,
 * using await to wait out the app's background requests. Pushes are imitated by broadcasting the
 * MyPushMessageReceiver action intents. setUp gives every test a new MessageScreens, which logs in
 * a new user, and a second account, otherId, that plays the other side of each exchange.
 */
package com.talvator.sideproject.ui.message;

import static com.talvator.sideproject.testsupport.Ui.await;
import static com.talvator.sideproject.testsupport.Ui.clickInDialog;
import static com.talvator.sideproject.testsupport.Ui.drag;
import static com.talvator.sideproject.testsupport.Ui.text;
import static com.talvator.sideproject.ui.message.MessageScreens.start;
import static com.talvator.sideproject.ui.message.MessageScreens.touchDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.message.MyPushMessageReceiver;
import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.testsupport.Ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.MessageApi;

/** The messages page and the conversation screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Rebuilt for each test in setUp; host and page stay null until openPage is called.
     */
    private MessageScreens screens;
    /**
     * User id of the second account, made fresh per test so that its lists start empty.
     */
    private String otherId;

    @Before
    public void setUp() throws Exception {
        screens = new MessageScreens();
        // Uses the tail of a new phone number from substring(8) to keep the name distinct;
        // getString throws JSONException if the returned object has no userId, hence the throws
        // clause.
        otherId = TestBackend.newUser("Other" + TestBackend.newPhone().substring(8)).getString("userId");
    }

    /** Posts an action as the other user, as their phone would. */
    private void asOther(String action, String... params) {
        // Sends the action with the other user's loginCode; the Object[] cast hands the String
        // array over as the varargs array itself, not as a single element.
        TestBackend.post(screens.server.users.byId(otherId).optString("loginCode"), action, (Object[]) params);
    }

    private View conversationRow(int index) {
        // Passes no convertView, so each call builds a new row that shows the adapter's current
        // data rather than a view built earlier.
        return screens.page.messageAdapter.getView(index, null, screens.page.messageListView);
    }

    @Test
    public void twoUsersExchangeAMessage() throws Exception {
        // openPage returns only after both lists have loaded, so counts read right after it are
        // settled.
        MessageListFragment page = screens.openPage();
        // A touch-down on the left tab switches the page to the conversation list.
        touchDown(page.leftTab);
        assertEquals(View.VISIBLE, page.messageListView.getVisibility());
        assertEquals(0, page.messageAdapter.getCount());

        // The other user sends from their phone; the push tells the page to reload.
        synchronized (screens.server) {
            screens.server.messages.send(otherId, screens.me.userId, "你好");
        }
        // No request is made by sending alone; this broadcast is what makes the page reload.
        screens.context.sendBroadcast(new Intent(MyPushMessageReceiver.allMessageListAction));
        await(() -> page.messageAdapter.getCount() == 1);
        assertEquals("你好", text(conversationRow(0), R.id.messagemainfragmnet_listview_text_content));
        // Index 2 of getCompoundDrawables is the right-hand drawable, which is present while the
        // conversation is unread.
        assertNotNull(((TextView) conversationRow(0).findViewById(R.id.messagemainfragmnet_listview_text_content))
                .getCompoundDrawables()[2]);

        // Opening it marks it read, then shows the conversation.
        page.messageListView.performItemClick(conversationRow(0), 1, 0);
        // start waits for the intent the click fired, checks it targets the chat activity, and
        // builds that activity from it.
        MessageDetailActivity chat = start(screens.host, MessageDetailActivity.class);
        // The newest stored message is the one just opened; opening it must already have flagged
        // it read on the server.
        assertTrue(screens.server.messages.messages.get(screens.server.messages.messages.size() - 1).read);
        assertNull(((TextView) conversationRow(0).findViewById(R.id.messagemainfragmnet_listview_text_content))
                .getCompoundDrawables()[2]);
        // The chat loads its history on a background thread, so the count is awaited.
        await(() -> chat.adapter.getCount() == 1);
        assertEquals("你好", text(chat.adapter.getView(0, null, chat.listView), R.id.chatmainfragmnet_listview_textview_content));

        ((EditText) chat.findViewById(R.id.chatmainfragment_edit_content)).setText("收到");
        // The send both posts the reply and appends it to the chat list.
        chat.findViewById(R.id.chatmainfragment_button_send).performClick();
        await(() -> chat.adapter.getCount() == 2);
        assertEquals("收到", text(chat.adapter.getView(1, null, chat.listView), R.id.chatmainfragmnet_listview_textview_content));

        // The reply is in the other user's list, unread.
        JSONObject theirs;
        synchronized (screens.server) {
            // The other user's conversation list; its first entry carries the latest message and
            // its read flag.
            theirs = screens.server.messages.personList(otherId).getJSONObject(0);
        }
        assertEquals("收到", theirs.getString("content"));
        assertEquals(0, theirs.getInt("is_read"));
    }

    @Test
    public void listsReloadOnPullDownAndOnNoticePush() throws Exception {
        MessageListFragment page = screens.openPage();
        String feedId;
        synchronized (screens.server) {
            // Publishes a feed owned by the logged-in user so the other user has something to like
            // and comment on.
            feedId = screens.server.feeds.publish(screens.server.users.byId(screens.me.userId), "我的动态", "0", "0", "",
                    new ArrayList<String>()).getString("id");
        }
        // From the other user's phone: a follow, a like and a comment on my feed each tell me.
        asOther("user!addUserFollow", "followId", screens.me.userId);
        asOther("feed!doPraise", "id", feedId);
        asOther("feed!submitComment", "fc.feedId", feedId, "fc.content", "不错");
        // A drag from y 20 down to 400 is a pull-down, which reloads the system notice list.
        drag(page.systemListView, 20, 400);
        await(() -> page.systemAdapter.getCount() == 3);
        // Notices come newest first: the follow was posted first so it sits at index 2, the like
        // at 1 and the comment at 0.
        assertEquals("关注了你", text(page.systemAdapter.getView(2, null, page.systemListView),
                R.id.messagemainfragmnet_listview_text_content));
        assertEquals("赞了你的动态", text(page.systemAdapter.getView(1, null, page.systemListView),
                R.id.messagemainfragmnet_listview_text_content));

        synchronized (screens.server) {
            // A notice with a null sender, such as a system notice.
            screens.server.messages.notice(screens.me.userId, null, "系统维护");
        }
        // The system-list push reloads only that list; the new notice lands on top at index 0.
        screens.context.sendBroadcast(new Intent(MyPushMessageReceiver.systemMessageListAction));
        await(() -> page.systemAdapter.getCount() == 4);
        assertEquals("系统维护", text(page.systemAdapter.getView(0, null, page.systemListView),
                R.id.messagemainfragmnet_listview_text_content));

        synchronized (screens.server) {
            // Sent without a push, so the conversation list shows it only after the pull-down
            // below.
            screens.server.messages.send(otherId, screens.me.userId, "在吗");
        }
        // The tab is switched first so that the pull acts on the list now showing.
        touchDown(page.leftTab);
        drag(page.messageListView, 20, 400);
        await(() -> page.messageAdapter.getCount() == 1);
        assertEquals("在吗", text(conversationRow(0), R.id.messagemainfragmnet_listview_text_content));
    }

    @Test
    public void conversationPagesOlderOnPullDownAndReloadsOnPush() throws Exception {
        synchronized (screens.server) {
            // 25 messages is more than one page of 20.
            for (int i = 1; i <= 25; i++) {
                screens.server.messages.send(otherId, screens.me.userId, "消息" + i);
            }
        }
        Intent open = new Intent(screens.context, MessageDetailActivity.class).putExtra("toUserId", otherId);
        MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        // The chat shows the newest 20 of 25, so its first row is message 6 (25 - 20 + 1).
        await(() -> chat.adapter.getCount() == 20);
        assertEquals("消息6", text(chat.adapter.getView(0, null, chat.listView), R.id.chatmainfragmnet_listview_textview_content));
        ((EditText) chat.findViewById(R.id.chatmainfragment_edit_content)).setText("收到");
        chat.findViewById(R.id.chatmainfragment_button_send).performClick();
        // The sent reply is appended as the last row.
        await(() -> "收到".equals(text(chat.adapter.getView(chat.adapter.getCount() - 1, null, chat.listView),
                R.id.chatmainfragmnet_listview_textview_content)));
        // Waits until the chat's request executor is idle and then runs queued main-thread work,
        // so no load is still pending when the pull starts.
        MessageScreens.drain(chat.messageRepository);
        Ui.idle();

        // Scrolled back to the top, pulling down adds the older messages above: none is lost by the send.
        chat.listView.setSelection(0);
        // Runs the layout a frame would, so the list really sits at the top and the drag counts as
        // a pull-down.
        MessageScreens.layout(chat.listView);
        drag(chat.listView, 20, 400);
        // 20 shown plus 1 sent plus the 5 older messages gives 26.
        await(() -> chat.adapter.getCount() == 26);
        assertEquals("消息1", text(chat.adapter.getView(0, null, chat.listView), R.id.chatmainfragmnet_listview_textview_content));

        synchronized (screens.server) {
            screens.server.messages.send(otherId, screens.me.userId, "新消息");
        }
        // The same conversation-list push also makes the open chat reload, adding the new message
        // at the end.
        screens.context.sendBroadcast(new Intent(MyPushMessageReceiver.allMessageListAction));
        await(() -> "新消息".equals(text(chat.adapter.getView(chat.adapter.getCount() - 1, null, chat.listView),
                R.id.chatmainfragmnet_listview_textview_content)));
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        Intent open = new Intent(screens.context, MessageDetailActivity.class).putExtra("toUserId", otherId);
        MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        // Waits for the first load to end, so a dialog showing later could only come from the
        // send.
        await(() -> !chat.loadingDialog.isShowing());

        ((EditText) chat.findViewById(R.id.chatmainfragment_edit_content)).setText("   ");
        chat.findViewById(R.id.chatmainfragment_button_send).performClick();
        // The sleep gives any background send time to reach the server before the checks; Ui.idle
        // then runs the posted main-thread work.
        Thread.sleep(200);
        Ui.idle();

        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(chat.loadingDialog.isShowing());
        synchronized (screens.server) {
            // The other user's list stays empty, so nothing reached the server.
            assertEquals(0, screens.server.messages.personList(otherId).length());
        }
    }

    @Test
    public void conversationIsDeletedForMeOnly() throws Exception {
        synchronized (screens.server) {
            screens.server.messages.send(otherId, screens.me.userId, "在吗");
        }
        MessageListFragment page = screens.openPage();
        touchDown(page.leftTab);
        // openPage already loaded the conversation, so no wait is needed here.
        assertEquals(1, page.messageAdapter.getCount());

        // Calls the long-press listener directly; adapter row 0 is list position 1.
        page.messageListView.getOnItemLongClickListener().onItemLongClick(page.messageListView, conversationRow(0), 1, 0);
        // Confirms the delete in the dialog the long press opened.
        clickInDialog(R.id.circledeletethemedialog_right);
        await(() -> page.messageAdapter.getCount() == 0);

        synchronized (screens.server) {
            assertEquals(0, screens.server.messages.personList(screens.me.userId).length());
            // The other user's copy of the conversation is kept.
            assertEquals(1, screens.server.messages.personList(otherId).length());
        }
    }

    @Test
    public void noticesPageAndOneIsDeleted() throws Exception {
        synchronized (screens.server) {
            // 21 notices fill one page of 20 plus one more.
            for (int i = 1; i <= 21; i++) {
                screens.server.messages.notice(screens.me.userId, null, "通知" + i);
            }
        }
        MessageListFragment page = screens.openPage();
        assertEquals(View.VISIBLE, page.systemListView.getVisibility());
        // The notice list is the one shown on opening; its first page has 20 rows, newest first.
        assertEquals(20, page.systemAdapter.getCount());
        View first = page.systemAdapter.getView(0, null, page.systemListView);
        assertEquals("通知21", text(first, R.id.messagemainfragmnet_listview_text_content));

        // Pulling up at the end adds the next page below.
        page.systemListView.setSelection(page.systemListView.getCount() - 2);
        MessageScreens.layout(page.systemListView);
        drag(page.systemListView, 400, 20);
        await(() -> page.systemAdapter.getCount() == 21);
        View last = page.systemAdapter.getView(20, null, page.systemListView);
        // The oldest notice arrives with the second page, below the other 20, at index 20.
        assertEquals("通知1", text(last, R.id.messagemainfragmnet_listview_text_content));

        // Adapter row 20 is list position 21.
        page.systemListView.getOnItemLongClickListener().onItemLongClick(page.systemListView, last, 21, 0);
        clickInDialog(R.id.circledeletethemedialog_right);
        await(() -> page.systemAdapter.getCount() == 20);
        synchronized (screens.server) {
            // The deleted notice must be gone from the server as well as from the list.
            for (MessageApi.Notice n : screens.server.messages.notices) {
                assertFalse(n.userId.equals(screens.me.userId) && "通知1".equals(n.content));
            }
        }
    }
}
