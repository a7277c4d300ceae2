/*
 * Exercises each DAO against the app's SQLite database under Robolectric: users with the login
 * cookie, feeds, nearby feeds, helps, messages, talk groups with their replies, and a schema
 * upgrade. Each test writes through the same calls the app's jobs use, then reads back. The reads
 * check that columns survive and that a second save of the same id replaces the row rather than
 * adding one. The feed helper fills every field the feed tests later read.
 */
package com.talvator.sideproject.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.db.DatabaseHelper;
import com.talvator.sideproject.model.ChatSession;
import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.model.Message2;
import com.talvator.sideproject.model.NearbyUser;
import com.talvator.sideproject.model.TopicReply;
import com.talvator.sideproject.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local stores (sideenety.db and the "SET" cookie), each through the calls its jobs make. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a feed whose content is "content " plus the id, so a read can be matched to its row.
     */
    private static FeedItem feed(String id, String comments, String distance, String isPraise, String date) {
        FeedItem f = new FeedItem();
        f.id = id;
        f.content = "content " + id;
        f.commentCount = comments;
        f.distance = distance;
        f.isPraise = isPraise;
        f.createDate = date;
        return f;
    }

    @Test
    public void userWithCookieIsKeptAndUpdatedByUserId() {
        UserInfo user = new UserInfo();
        user.userId = "u1";
        user.loginCode = "code-1";
        user.nickname = "Ann";
        user.gender = "1";
        new UserDao(context).saveUser(user);
        AppHelper.saveCookie(context, user.loginCode);
        // Clearing the cached user makes getUserInfo load from the database rather than return
        // what is held in memory.
        AppHelper.userInfo = null;

        assertEquals("Ann", AppHelper.getUserInfo(context).nickname);
        assertEquals("code-1", AppHelper.getCookie(context));

        // As SaveUserInfoRequest stores the server's answer: every column changed, some fields absent (null).
        UserInfo changed = new UserInfo();
        changed.userId = "u1";
        changed.nickname = "Bea";
        changed.gender = "2";
        // The last assert shows that a null field leaves its stored column alone: loginCode stays
        // "code-1" although changed has none.
        new UserDao(context).updateUser(changed);

        UserInfo stored = AppHelper.getUserInfo(context);
        assertEquals("Bea", stored.nickname);
        assertEquals("2", stored.gender);
        assertEquals("code-1", stored.loginCode);
    }

    @Test
    public void feedsKeepDistanceAndPraiseAndAreReplacedById() {
        FeedDao dao = new FeedDao(context);
        dao.saveFeeds(new ArrayList<FeedItem>(Arrays.asList(feed("1", "0", "120", "1", "1000"),
                feed("2", "3", "80", "0", "2000"))), true);

        ArrayList list = dao.getFeeds();
        assertEquals(2, list.size());
        // Of the two saved feeds, "2" (date 2000, the later one) comes back first.
        assertEquals("2", ((FeedItem) list.get(0)).id);
        FeedItem first = dao.getFeed("1");
        assertEquals("120", first.distance);
        assertEquals("1", first.isPraise);

        // A new comment: the feed is saved again over its old row.
        first.commentCount = "1";
        dao.saveFeed(first, true);
        assertEquals("1", dao.getFeed("1").commentCount);
        // Still two rows after the second save, so saving feed 1 again replaced its row.
        assertEquals(2, dao.getFeeds().size());
    }

    @Test
    public void nearbyFeedsKeepTheirCommentCount() {
        FeedNearDao dao = new FeedNearDao(context);
        // A null isPraise is accepted; the test then checks that commentCount and distance survive
        // a re-save.
        dao.saveAll(new ArrayList<FeedItem>(Arrays.asList(feed("7", "5", "30", null, "1000"))), true);
        assertEquals("5", ((FeedItem) dao.findRecent().get(0)).commentCount);

        FeedItem item = dao.findById("7");
        item.commentCount = "6";
        dao.save(item, true);
        assertEquals("6", dao.findById("7").commentCount);
        assertEquals("30", dao.findById("7").distance);
    }

    @Test
    public void helpsRoundTrip() {
        NearbyUser help = new NearbyUser();
        help.id = "h1";
        help.content = "need a hand";
        help.helpNum = "2";
        help.isCare = "1";
        help.createDate = "1000";
        HelpInfoDao dao = new HelpInfoDao(context);
        dao.saveAllHelps(new ArrayList<NearbyUser>(Arrays.asList(help)), true);
        assertEquals("need a hand", ((NearbyUser) dao.getRecent().get(0)).content);

        help.helpNum = "3";
        dao.saveHelp(help, true);
        NearbyUser stored = dao.findById("h1");
        assertEquals("3", stored.helpNum);
        assertEquals("1", stored.isCare);
        // One row after re-saving h1, so saveHelp replaced it by id.
        assertEquals(1, dao.getRecent().size());
    }

    @Test
    public void messagesOfOneConversationComeBackInOrder() {
        Message2 in = new Message2();
        in.id = "m1";
        in.srcUserId = "bob";
        in.destUserId = "me";
        in.content = "hi";
        in.createdAt = 2000;
        Message2 out = new Message2();
        out.id = "m2";
        out.srcUserId = "me";
        out.destUserId = "bob";
        out.content = "hello";
        out.createdAt = 1000;
        Message2 other = new Message2();
        other.id = "m3";
        other.srcUserId = "carl";
        other.destUserId = "me";
        other.createdAt = 3000;
        MessageDao dao = new MessageDao(context);
        // Three messages: two between bob and me, and one from carl that must not show in bob's
        // conversation.
        dao.saveMessages(new ArrayList<Message2>(Arrays.asList(in, out, other)));

        // Both directions come back, ordered by createdAt ascending: "hello" (1000) before "hi"
        // (2000). Carl's message is left out.
        ArrayList bob = dao.getMessages("bob");
        assertEquals(2, bob.size());
        assertEquals("hello", ((Message2) bob.get(0)).content);
        assertEquals("hi", ((Message2) bob.get(1)).content);
    }

    @Test
    public void talksRoundTripAndAFailedSaveLeavesNoTransactionOpen() {
        TalkDao dao = new TalkDao(context);
        try {
            // A null list throws. The saves below then reuse the same database, which would fail
            // if the failed save had left a transaction open.
            dao.saveTalkMessages(null);
            fail();
        } catch (NullPointerException expected) {
        }

        ChatSession talk = new ChatSession();
        talk.id = "t1";
        talk.chatType = "1";
        talk.title = "quiz night";
        talk.createDate = 100;
        dao.saveTalkGroups(new ArrayList<ChatSession>(Arrays.asList(talk)));
        TopicReply reply = new TopicReply();
        reply.topicId = "t1";
        reply.content = "who is in?";
        reply.createDate = 200;
        dao.saveTalkMessages(new ArrayList<TopicReply>(Arrays.asList(reply)));

        // A fresh TalkDao reads what the first one wrote, so the data lives in the database and
        // not in the DAO instance.
        TalkDao reader = new TalkDao(context);
        assertEquals("quiz night", reader.getTalkGroups().get(0).title);
        assertEquals("who is in?", reader.queryTalkList(0, "t1").get(0).content);
        reader.deleteTalkGroup("t1");
        assertEquals(0, reader.getTalkGroups().size());
    }

    @Test
    public void upgradeRecreatesTheDroppedTables() {
        DatabaseHelper helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Runs the upgrade by hand on the open database. The save and read below prove the tables
        // exist again afterwards.
        helper.onUpgrade(db, 1, 2);
        // Closed before the DAO below opens the database itself.
        db.close();

        FeedDao dao = new FeedDao(context);
        dao.saveFeed(feed("9", "0", "1", "0", "1"), false);
        assertEquals("content 9", dao.getFeed("9").content);
        // An id that was never saved gives null, not an empty item.
        assertNull(dao.getFeed("10"));
    }
}
