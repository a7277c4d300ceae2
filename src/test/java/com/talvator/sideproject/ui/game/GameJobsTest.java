/*
 * Drives the quiz game's screens end to end under Robolectric. Each test signs in a user, opens
 * the game page of the main screen, and follows the screens the app starts, while a Rival object
 * plays the other side through its own calls and messages. The next screen is found by taking
 * started intents off the application's queue until one of the wanted class appears, and is then
 * built with that intent. Most lookups in the BackendServer's game and user maps hold the server's
 * lock. setUp resets static login flags the screens check, and tearDown undoes the static share
 * sign-ins and location that tests set.
 */
package com.talvator.sideproject.ui.game;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.location.AMapLocation;
import com.baidu.android.pushservice.PushConstants;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.xmpp.XmppGameManager;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.ui.main.MainActivity;
import com.talvator.sideproject.ui.message.GameTalkGroupListActivity;
import com.talvator.sideproject.ui.personal.PersonHomeActivity;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static com.talvator.sideproject.testsupport.Ui.await;
import static com.talvator.sideproject.testsupport.Ui.clickInDialog;
import static com.talvator.sideproject.testsupport.Ui.idle;
import static com.talvator.sideproject.testsupport.Ui.text;
import static com.talvator.sideproject.testsupport.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quiz game's jobs, against the backend stand-in and Prosody, with a second player in the test. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    /**
     * The running application, whose queue of started activities the helpers below read.
     */
    private Application app;
    private BackendServer server;
    private UserInfo me;
    /**
     * A fresh second player for each test, created in setUp and closed in tearDown.
     */
    private Rival rival;
    /**
     * Set only by openGameHome; the rematch step pauses and resumes it so that the main screen's
     * onResume runs again.
     */
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() throws Exception {
        // Makes external storage read as mounted for any code that checks its state before
        // writing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = TestBackend.server();
        app = RuntimeEnvironment.getApplication();
        // The nickname given here is the one the tests later expect in the rival's start message
        // and in the ranking list.
        me = TestBackend.loginUser(app, "我");
        // an earlier test's user may still be logged in: the screens log this one in
        XmppGameManager.getInstance().xmppReady = false;
        // as in a new run of the app, not yet signed in through the login screen: else every screen's onResume logs
        // in to XMPP too, alongside the game screens' own login for the same user
        AppHelper.checked = false;
        // ShadowMediaPlayer needs media info for each data source it is given, so answering every
        // source with an empty MediaInfo lets any sound the screens play be prepared without
        // registering files one by one.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public MediaInfo get(DataSource source) {
                return new MediaInfo();
            }
        });
        // Its nickname is the name the fighting, play and challenge-list screens are expected to
        // show.
        rival = new Rival("对手");
    }

    @After
    public void tearDown() throws Exception {
        rival.close();
        // Calling signIn with nulls for each share platform undoes the accounts that
        // shareTheResult signs in, so a later test starts without them.
        for (String platform : new String[] {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME}) {
            Platform.signIn(platform, null, null, null);
        }
        // Clears the location fix that the nearby-players test sets.
        AppHelper.location = null;
    }

    /** The activity the app starts next (waits for it), created as Android would. */
    <T extends Activity> T next(final Class<T> type) throws Exception {
        return nextController(type).get();
    }

    /** The same, with its controller, so that the test can close it as Android would. */
    <T extends Activity> ActivityController<T> nextController(final Class<T> type) throws Exception {
        // A one-element array holds the match because the anonymous Callable can only capture
        // final locals.
        final Intent[] started = new Intent[1];
        await(30, new Callable<Boolean>() {
            public Boolean call() {
                // Each call takes one intent off the started queue. Intents for other classes that
                // come first are therefore dropped, and the wait ends at the first intent whose
                // component names the wanted class.
                Intent i = shadowOf(app).getNextStartedActivity();
                if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    started[0] = i;
                }
                return started[0] != null;
            }
        });
        // setup() takes the activity through create, start and resume with the app's own intent,
        // so any extras the app passed reach the screen.
        ActivityController<T> screen = Robolectric.buildActivity(type, started[0]).setup();
        idle();
        return screen;
    }

    /** MainActivity's game page (menu → rank), once its XMPP login is done. */
    GameMainFragment openGameHome() throws Exception {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        idle();
        main.showFragment(4); // the menu's rank item
        idle();
        GameMainFragment home = null;
        // If more than one GameMainFragment is attached, the last one the manager lists is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameMainFragment) {
                home = (GameMainFragment) f;
            }
        }
        assertNotNull(home);
        // setUp set xmppReady to false, so this wait ends only once the game screens' own login
        // has finished.
        await(30, new Callable<Boolean>() {
            public Boolean call() {
                return XmppGameManager.getInstance().xmppReady;
            }
        });
        return home;
    }

    /** The right option of a question, 1 to 3. */
    static int rightOption(JSONObject question) throws Exception {
        // Only the first three answers are checked, and the last one marked "1" wins: for example,
        // hasCorrect values "0", "1", "0" give 2. With none marked, the result stays 0.
        int right = 0;
        JSONArray answers = question.getJSONArray("playAnswers");
        for (int k = 0; k < 3; k++) {
            right = "1".equals(answers.getJSONObject(k).getString("hasCorrect")) ? k + 1 : right;
        }
        return right;
    }

    /** Plays every question: this user picks the right option, the rival answers each one wrong. */
    void playAllRight(final FightStartActivity play, JSONArray pqs) throws Exception {
        // Indexed by right - 1, because rightOption counts options from 1.
        int[] options = {R.id.option1, R.id.option2, R.id.option3};
        for (int i = 0; i < pqs.length(); i++) {
            int right = rightOption(pqs.getJSONObject(i));
            // Each click waits until the screen reports that it is waiting for an answer, so no
            // click lands while the screen takes none.
            await(30, new Callable<Boolean>() {
                public Boolean call() {
                    return play.isWaitingForAnswer();
                }
            });
            play.findViewById(options[right - 1]).performClick();
            // substring(7) drops the seven characters of "answer:". The JSON's total must equal
            // the number of questions answered so far, for example 1 after the first click.
            assertEquals(i + 1, new JSONObject(rival.expect("answer:").substring(7)).getInt("total"));
            // right % 3 + 1 always differs from right (1 gives 2, 2 gives 3, 3 gives 1), so the
            // rival's answer to question i + 1 is never the right option.
            rival.send(me.userId, Rival.answers(i + 1, right % 3 + 1));
        }
    }

    String getString(int id) {
        return app.getString(id);
    }

    /** The class name of the next screen the app starts. */
    String nextScreen() {
        idle();
        // Takes one intent off the started queue; with none started, the chain throws a
        // NullPointerException.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** The last game of player a against b (any b when null) in the given state, or null. */
    String gameOf(String aId, String bId, String state) {
        // Later matches overwrite earlier ones, so the result is the last match in the map's
        // iteration order.
        String id = null;
        synchronized (server) {
            for (JSONObject g : server.games.games.values()) {
                // optString gives "" for a missing key, so passing "" as bId matches games that
                // have no opponent yet, such as a random match still waiting.
                if (aId.equals(g.optString("aId")) && (bId == null || bId.equals(g.optString("bId")))
                        && state.equals(g.optString("state"))) {
                    id = g.optString("gameId");
                }
            }
        }
        return id;
    }

    JSONObject game(String gameId) {
        synchronized (server) {
            return server.games.games.get(gameId);
        }
    }

    @Test
    public void randomMatchRunsToTheResultScreenWithTheWinner() throws Exception {
        // The rival starts a random game of type 5 before this user taps. Its returned id is the
        // one whose questions, results and picture the test reads later.
        String gameId = rival.call("playRandom", "type", 5).getString("gameId");
        GameMainFragment home = openGameHome();

        home.getView().findViewById(R.id.item1_button).performClick();
        FightingActivity fighting = next(FightingActivity.class);
        // substring(6) drops the "start:" prefix. The message must carry this user's id and the
        // nickname given in setUp.
        JSONObject hello = new JSONObject(rival.expect("start:").substring(6));
        assertEquals(me.userId, hello.getString("userId"));
        assertEquals("我", hello.getString("nickname"));
        // Answering ready lets the fighting screen show the rival's name, and the test waits for
        // that before looking for the play screen.
        rival.send(me.userId, "ready:");
        await(30, new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) fighting.findViewById(R.id.opponentName)).getText().toString().equals("对手");
            }
        });

        FightStartActivity play = next(FightStartActivity.class);
        // The questions come from the server's game record, which is how the test knows each right
        // option.
        playAllRight(play, game(gameId).getJSONArray("pqs"));

        GameResultActivity result = next(GameResultActivity.class);
        assertEquals("你赢了", ((TextView) result.findViewById(R.id.result_status)).getText().toString());
        // Alongside the winner text, the server's stored result for this user must hold rState 1.
        assertEquals(1, game(gameId).getJSONObject("results").getJSONObject(me.userId).getInt("rState"));
        // all the rival's answers came in, so the screen's picture is taken and uploaded
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(30, new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server) {
                    return game(gameId).optJSONObject("pics").has(me.userId);
                }
            }
        });

        // The follow tap must both reach the server's follow set and change the button text, so
        // two separate waits check each side.
        result.findViewById(R.id.attention).performClick();
        await(30, new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server) {
                    return server.users.followsOf(me.userId).contains(rival.id);
                }
            }
        });
        await(30, new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) result.findViewById(R.id.attentionText)).getText().toString().equals("已关注");
            }
        });
        result.findViewById(R.id.attention).performClick(); // a second tap unfollows
        await(30, () -> text(result, R.id.attentionText).equals("关注"));
        synchronized (server) {
            assertFalse(server.users.followsOf(me.userId).contains(rival.id));
        }

        shareTheResult(result);
        result.findViewById(R.id.discuss).performClick();
        // nextScreen takes the discussion screen's intent off the queue, so later lookups see only
        // screens started after it.
        assertEquals(GameTalkGroupListActivity.class.getName(), nextScreen());
        int[] buttons = {R.id.customButton1, R.id.ranking};
        Class<?>[] screens = {ChallengeListActivity.class, RankingListActivity.class};
        for (int i = 0; i < buttons.length; i++) { // each leaves the result screen, so each on its own one
            // create() alone is enough to find and click the buttons; the screen is never resumed.
            GameResultActivity other = Robolectric.buildActivity(GameResultActivity.class).create().get();
            other.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen());
            assertTrue(other.isFinishing());
        }

        // rematch: a challenge to the same rival; giving up leaves it waiting until the game home is back
        result.findViewById(R.id.customButton2).performClick();
        final FightingActivity rematch = next(FightingActivity.class);
        await(30, () -> gameOf(me.userId, rival.id, "challenge") != null);
        String challengeId = gameOf(me.userId, rival.id, "challenge");
        // A challenge screen shows the notice-opponent text rather than the matching text.
        assertEquals(getString(R.string.notice_opponent), text(rematch, R.id.distanceStatus));
        rematch.findViewById(R.id.goFight).performClick();
        assertTrue(rematch.isFinishing());
        mainScreen.pause().resume();
        await(30, () -> gameOf(me.userId, rival.id, "challenge") == null);
        // The challenge is no longer found in the challenge state, and the server records it as
        // quit.
        assertEquals("quit", game(challengeId).getString("state"));

        // another rematch, played alone at once: the rival's later accept is told so
        Robolectric.buildActivity(GameResultActivity.class).create().get().findViewById(R.id.customButton2).performClick();
        final FightingActivity alone = next(FightingActivity.class);
        // The start button is clicked only once the screen has received the questions.
        await(30, () -> alone.questionsReceived);
        alone.findViewById(R.id.againMatch).performClick(); // "start"
        // Built straight from the next started intent, without a wait or a class check, so the
        // click must already have started the play screen.
        ActivityController<FightStartActivity> playing = Robolectric.buildActivity(FightStartActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // This user is already playing, so the rival's late accept must be answered with an alone
        // message.
        rival.send(me.userId, "accept:");
        rival.expect("alone:");
        // Takes the play screen through to destroy before the person home part begins.
        playing.pause().stop().destroy();

        // the uploaded picture, opened from the user's challenge records on the person home page
        final PersonHomeActivity person = Robolectric.buildActivity(PersonHomeActivity.class,
                new Intent(app, PersonHomeActivity.class).putExtra("userid", me.uiId)
                        .putExtra("username", me.nickname)).setup().get();
        // Opens the challenge records, where the single expected record is the game won above.
        person.findViewById(R.id.personalhome_tiaozhan_layout).performClick();
        await(30, () -> person.challengeItems.size() == 1);
        ((ListView) person.findViewById(R.id.personhome_listview3)).performItemClick(null, 1, 0);
        final GamePicActivity pic = next(GamePicActivity.class);
        byte[] jpeg;
        synchronized (server) {
            // The server's file for this user's picture is decoded only to learn its width, which
            // the image shown on the picture screen must match.
            jpeg = server.file(game(gameId).getJSONObject("pics").getString(me.userId));
        }
        final int width = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth();
        await(30, () -> {
            Drawable d = ((ImageView) pic.findViewById(R.id.frig_imageview)).getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == width;
        });
        // The return button must finish the picture screen.
        pic.findViewById(R.id.gamepic_imgbtn_return).performClick();
        assertTrue(pic.isFinishing());
    }

    /** Share: WeChat friend and Moments, then Weibo (sign-in, preview, share); without an account a share ends quietly. */
    void shareTheResult(GameResultActivity result) throws Exception {
        result.findViewById(R.id.share).performClick();
        GameResultShareDialog share = next(GameResultShareDialog.class);
        // Toast counts are compared with this baseline because earlier steps may already have
        // shown toasts.
        int toasts = ShadowToast.shownToastCount();
        share.findViewById(R.id.weixinButton).performClick();
        clickInDialog(R.id.dialog_wechat_friend);
        assertEquals(toasts, ShadowToast.shownToastCount()); // the user backed out of WeChat

        // Signing in both WeChat platforms makes each of the following shares end in the success
        // toast.
        Platform.signIn(Wechat.NAME, "wx1", "微信用户", null);
        Platform.signIn(WechatMoments.NAME, "wx1", "微信用户", null);
        int[] targets = {R.id.dialog_wechat_friend, R.id.dialog_wechat_circle};
        for (int i = 0; i < targets.length; i++) {
            share.findViewById(R.id.weixinButton).performClick();
            clickInDialog(targets[i]);
            // Each share adds one toast: the baseline plus 1 for the friend share, then plus 2 for
            // Moments.
            assertEquals(toasts + i + 1, ShadowToast.shownToastCount());
            assertEquals("微信分享成功！", ShadowToast.getTextOfLatestToast());
        }

        share.findViewById(R.id.sinaButton).performClick(); // not signed in: nothing opens
        idle();
        assertFalse(share.isFinishing());
        // Whatever dialog is latest before the signed-in tap; the preview that the tap opens must
        // be a different one.
        Dialog preview = ShadowDialog.getLatestDialog();
        Platform.signIn(SinaWeibo.NAME, "wb1", "微博用户", null);
        share.findViewById(R.id.sinaButton).performClick();
        idle();
        assertTrue(preview != ShadowDialog.getLatestDialog());
        preview = ShadowDialog.getLatestDialog();
        assertEquals("身旁疯狂ABC-游戏结果", ((TextView) preview.findViewById(R.id.gameshare_textcontent)).getText().toString());
        // Confirming the preview shares the result and closes the share screen.
        preview.findViewById(R.id.gameshare_imagebutton_right).performClick();
        idle();
        assertEquals("游戏结果分享到新浪微博", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void challengeFromTheListIsAcceptedAndPlayed() throws Exception {
        // Following the rival beforehand puts it in the followed list that the challenge screen
        // loads.
        synchronized (server) {
            server.users.followsOf(me.userId).add(rival.id);
        }
        GameMainFragment home = openGameHome();
        home.getView().findViewById(R.id.item2_button).performClick();
        final ChallengeListActivity list = next(ChallengeListActivity.class);
        final ListView listView = (ListView) list.findViewById(R.id.challengeListView);
        await(30, new Callable<Boolean>() {
            public Boolean call() {
                return wrapped(listView).getCount() > 0;
            }
        });
        View row = wrapped(listView).getView(0, null, listView);
        assertEquals("对手", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.customButton_tiaozhan).performClick();
        next(FightingActivity.class);

        // the rival's app gets the challenge (the backend's push) and accepts it
        final String[] gameId = new String[1];
        // The click returns no game id to the test, so the game is found on the server by the
        // rival as opponent and by the challenge state.
        await(30, new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server) {
                    for (JSONObject g : server.games.games.values()) {
                        if (rival.id.equals(g.optString("bId")) && "challenge".equals(g.optString("state"))) {
                            gameId[0] = g.optString("gameId");
                        }
                    }
                }
                return gameId[0] != null;
            }
        });
        // Order: the rival accepts, waits for this app's ready, accepts the challenge on the
        // server, sends its start with its nickname, and waits for a second ready. Only after that
        // is the play screen looked for.
        rival.send(me.userId, "accept:");
        rival.expect("ready:");
        rival.call("receiveChallenge", "gameId", gameId[0]);
        rival.send(me.userId, "start:" + new JSONObject().put("nickname", "对手").put("userId", rival.id)
                .put("userInfoId", rival.id).put("playCount", 0));
        rival.expect("ready:");

        FightStartActivity play = next(FightStartActivity.class);
        assertEquals("对手", ((TextView) play.findViewById(R.id.opponentName)).getText().toString());
        playAllRight(play, game(gameId[0]).getJSONArray("pqs"));
        GameResultActivity result = next(GameResultActivity.class);
        assertEquals("你赢了", ((TextView) result.findViewById(R.id.result_status)).getText().toString());
        // aId is the challenger's slot, which this user holds.
        assertEquals(me.userId, game(gameId[0]).getString("aId"));
    }

    /** The rival's challenge, as its push reaches this app: the invitation screen, once XMPP is ready. */
    GameChallengeConfirmDialog challengedByRival(String gameId) throws Exception {
        // The push's custom content carries the rival and the game id, and the confirm screen's
        // title quotes the rival's nickname.
        JSONObject content = new JSONObject().put("type", "2").put("rivalNickname", "对手")
                .put("rivalUserId", rival.id).put("gameId", gameId);
        // Sent as the push library's message broadcast and restricted to this package, in the way
        // a real push would arrive.
        app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, new JSONObject().put("title", "挑战")
                        .put("description", "对手向你挑战").put("custom_content", content).toString()));
        final GameChallengeConfirmDialog dialog = next(GameChallengeConfirmDialog.class);
        assertEquals("'对手'向你挑战你应战？", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        await(30, new Callable<Boolean>() {
            public Boolean call() {
                return XmppGameManager.getInstance().xmppReady;
            }
        });
        return dialog;
    }

    @Test
    public void refusingAChallengeEndsIt() throws Exception {
        // The rival challenges this user by id, so this user is the game's bId.
        String gameId = rival.call("playChallenge", "type", 5, "bId", me.userId).getString("gameId");
        final GameChallengeConfirmDialog dialog = challengedByRival(gameId);

        // customButton2 refuses, which closes the confirm screen at once.
        dialog.findViewById(R.id.customButton2).performClick();
        assertTrue(dialog.isFinishing());
        final JSONObject game = game(gameId);
        // The wait rereads the object fetched before it, and ends when its state reads refused.
        await(30, new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server) {
                    return "refused".equals(game.optString("state"));
                }
            }
        });
        // Refusing starts no other screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void acceptingWhenTheChallengerIsGonePlaysAlone() throws Exception {
        String gameId = rival.call("playChallenge", "type", 5, "bId", me.userId).getString("gameId");
        GameChallengeConfirmDialog dialog = challengedByRival(gameId);
        // customButton1 accepts the challenge.
        dialog.findViewById(R.id.customButton1).performClick();
        rival.expect("accept:"); // the challenger's app is gone: no answer within 10 s
        // Advancing the clock by ten seconds runs the timeout that gives up on the challenger.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("连接挑战者失败，独自开始游戏！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());

        next(FightingActivity.class);
        FightStartActivity play = next(FightStartActivity.class);
        JSONArray pqs = game(gameId).getJSONArray("pqs");
        int[] options = {R.id.option1, R.id.option2, R.id.option3};
        // The current network info is kept so that it can be restored after the failed submit.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        for (int i = 0; i < pqs.length(); i++) {
            int right = rightOption(pqs.getJSONObject(i));
            await(30, () -> play.isWaitingForAnswer());
            // Removing the network just before the last answer makes the result submit that
            // follows that answer fail.
            if (i == pqs.length() - 1) {
                shadowOf(network).setActiveNetworkInfo(null); // the result's first submit fails
            }
            play.findViewById(options[right - 1]).performClick();
        }
        await(30, toast("网络问题，提交结果失败"));
        assertFalse(play.isFinishing()); // it is tried again two seconds later, without holding the screen
        // Restoring the network and advancing two seconds runs the retry, which then opens the
        // result screen.
        shadowOf(network).setActiveNetworkInfo(online);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        GameResultActivity result = next(GameResultActivity.class);
        assertEquals("你赢了", text(result, R.id.result_status));
        assertEquals(1, game(gameId).getJSONObject("results").getJSONObject(me.userId).getInt("rState"));
        // Iterates whatever is still in the rival's inbox; the accept was already taken out by
        // expect.
        for (String body : rival.inbox) {
            assertFalse(body, body.startsWith("answer:")); // alone: nothing goes to the rival
        }
    }

    @Test
    public void randomMatchFailsAfterTwentySecondsAndCanBeRetriedOrCancelled() throws Exception {
        GameMainFragment home = openGameHome();
        // item3 opens the talk-group list; the test checks only its intent and stays on the game
        // page.
        home.getView().findViewById(R.id.item3_button).performClick();
        assertEquals(GameTalkGroupListActivity.class.getName(), nextScreen());
        // TenButton changes the game type, and the server's waiting game must record type 10.
        home.getView().findViewById(R.id.TenButton).performClick();
        home.getView().findViewById(R.id.item1_button).performClick();
        ActivityController<FightingActivity> screen = nextController(FightingActivity.class);
        final FightingActivity fighting = screen.get();
        await(30, () -> gameOf(me.userId, "", "waiting") != null);
        final String gameId = gameOf(me.userId, "", "waiting");
        assertEquals(10, game(gameId).getInt("type"));
        assertEquals(getString(R.string.matching_opponent), text(fighting, R.id.distanceStatus));

        // With no opponent, the wait ends once the retry button becomes visible, at which point
        // the fail title must be shown.
        await(30, () -> fighting.findViewById(R.id.againMatch).getVisibility() == View.VISIBLE);
        assertEquals(getString(R.string.match_fail_title), text(fighting, R.id.distanceStatus));
        // Retrying returns the screen to matching: cancel becomes visible and retry is hidden.
        fighting.findViewById(R.id.againMatch).performClick();
        assertEquals(getString(R.string.matching_opponent), text(fighting, R.id.distanceStatus));
        assertEquals(View.VISIBLE, fighting.findViewById(R.id.cancelButton).getVisibility());
        assertEquals(View.GONE, fighting.findViewById(R.id.againMatch).getVisibility());

        // Cancelling finishes the screen, and the server then marks the waiting game as quit.
        fighting.findViewById(R.id.cancelButton).performClick();
        assertTrue(fighting.isFinishing());
        await(30, () -> {
            synchronized (server) {
                return "quit".equals(game(gameId).optString("state"));
            }
        });

        // the closed screen takes no more game messages: a late start from a player gets no answer
        screen.pause().stop().destroy();
        rival.send(me.userId, "start:" + new JSONObject().put("userId", rival.id));
        // For three seconds of wall time, the loop polls the rival's inbox every 100 ms and idles
        // the main looper between polls, so any reply the app would send has time to arrive.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            String body = rival.inbox.poll(100, TimeUnit.MILLISECONDS);
            idle();
            assertFalse(body, body != null && body.startsWith("ready:"));
        }
    }

    @Test
    public void challengeListPagesFollowedPlayersAndShowsNearbyOnes() throws Exception {
        // 21 followed users, one more than the 20 rows the list shows on its first page.
        for (int i = 1; i <= 21; i++) {
            String id = TestBackend.newUser("关注" + i).getString("userId");
            synchronized (server) {
                server.users.followsOf(me.userId).add(id);
            }
        }
        // The rival reports a position about a hundredth of a degree from the fix below on each
        // axis.
        rival.call("inbyPlayer", "px", 30.01, "py", 120.01);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.0);
        fix.setLongitude(120.0);
        // The static location is what the list sends for this user; tearDown clears it.
        AppHelper.location = fix;

        GameMainFragment home = openGameHome();
        home.getView().findViewById(R.id.item2_button).performClick();
        final ChallengeListActivity list = next(ChallengeListActivity.class);
        final ListView listView = (ListView) list.findViewById(R.id.challengeListView);
        await(30, () -> wrapped(listView).getCount() == 20);
        java.util.Set<String> names = new java.util.HashSet<String>();
        for (int i = 0; i < 20; i++) {
            names.add(((TextView) wrapped(listView).getView(i, null, listView).findViewById(R.id.name)).getText().toString());
        }
        PullRefreshListener pull = new PullRefreshListener(list);
        pull.onPullUpRefresh(list.listView); // the next page
        // The next page holds only the 21st user. The set therefore reaches 21 names only if no
        // name repeats across the pages.
        await(30, () -> wrapped(listView).getCount() == 1);
        names.add(((TextView) wrapped(listView).getView(0, null, listView).findViewById(R.id.name)).getText().toString());
        assertEquals(21, names.size());
        // Pulling past the last page only shows the last-page toast.
        pull.onPullUpRefresh(list.listView);
        assertEquals("已经到最后一页", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.customButton2).performClick(); // nearby players
        await(30, () -> wrapped(listView).getCount() == 1
                && ((TextView) wrapped(listView).getView(0, null, listView).findViewById(R.id.name)).getText().toString().equals("对手"));
        synchronized (server) {
            // Index 0 of this user's stored position must be the latitude the fix gave.
            assertEquals(30.0, server.games.positions.get(me.userId)[0], 0.0001);
        }
    }

    @Test
    public void rankingListsSubmittedResultsInOrder() throws Exception {
        JSONObject low = TestBackend.newUser("排行乙");
        JSONObject high = TestBackend.newUser("排行甲");
        // Each string marks five answers. The list expects 30分 for the player with three "y"
        // answers and 20分 for this user with two.
        submit(low, "1:900:y,2:900:n,3:900:n,4:900:n,5:900:n");
        submit(high, "1:900:y,2:900:y,3:900:y,4:900:n,5:900:n");
        submit(server.users.byId(me.userId), "1:900:y,2:900:y,3:900:n,4:900:n,5:900:n");

        GameMainFragment home = openGameHome();
        home.getView().findViewById(R.id.item4_button).performClick();
        final RankingListActivity ranking = next(RankingListActivity.class);
        final ListView listView = (ListView) ranking.findViewById(R.id.rankingListView);
        await(30, new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) ranking.findViewById(R.id.ranking)).getText().length() > 0;
            }
        });
        java.util.List<String> names = new java.util.ArrayList<String>();
        int myRow = 0;
        // Reads listView.getAdapter() directly, unlike the wrapped helper.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
            names.add(name);
            if (name.equals("排行甲")) {
                assertEquals("30分", ((TextView) row.findViewById(R.id.score)).getText().toString());
            }
            // This user's row is found by name and score, and myRow holds its 1-based position, i
            // + 1, which the rank text must equal.
            if (name.equals("我") && ((TextView) row.findViewById(R.id.score)).getText().toString().equals("20分")) {
                myRow = i + 1;
            }
        }
        assertTrue(names.indexOf("排行甲") < names.indexOf("排行乙"));
        // myRow - 1 is this user's list index, which must lie between the indexes of the two other
        // players.
        assertTrue(names.indexOf("排行甲") < myRow - 1 && myRow - 1 < names.indexOf("排行乙"));
        assertEquals(String.valueOf(myRow), ((TextView) ranking.findViewById(R.id.ranking)).getText().toString());
        assertEquals("20分", ((TextView) ranking.findViewById(R.id.score)).getText().toString());
    }

    /** A five-question result of the user against the rival, as that user's app submits it. */
    void submit(JSONObject user, String answers) throws Exception {
        // The user's login code lets the test act as that user's app.
        String code = user.getString("loginCode");
        // The user challenges the rival and then submits a result in which the rival answers all
        // five questions wrong.
        String gameId = Rival.post(code, "playChallenge", "type", 5, "bId", rival.id).getString("gameId");
        Rival.post(code, "submitResult", "gameId", gameId, "resultComelete", 0, "result", new JSONObject()
                .put("aId", user.getString("userId")).put("ar", answers).put("bId", rival.id)
                .put("br", "1:900:n,2:900:n,3:900:n,4:900:n,5:900:n"));
    }

    static ListAdapter wrapped(ListView listView) {
        ListAdapter a = listView.getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter;
        // unwrapping it makes counts and getView cover only the data rows.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
