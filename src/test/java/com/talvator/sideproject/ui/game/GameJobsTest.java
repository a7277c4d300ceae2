package com.talvator.sideproject.ui.game;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.talvator.sideproject.R;
import com.talvator.sideproject.http.xmpp.XmppGameManager;
import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.testsupport.TestBackend;
import com.talvator.sideproject.ui.main.MainActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quiz game's jobs, against the backend stand-in and Prosody, with a second player in the test. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    private Application app;
    private BackendServer server;
    private UserInfo me;
    private Rival rival;
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = TestBackend.server();
        app = RuntimeEnvironment.getApplication();
        me = TestBackend.loginUser(app, "我");
        // an earlier test's user may still be logged in: the screens log this one in
        XmppGameManager.getInstance().xmppReady = false;
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public MediaInfo get(DataSource source) {
                return new MediaInfo();
            }
        });
        rival = new Rival("对手");
    }

    @After
    public void tearDown() throws Exception {
        rival.close();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        assertTrue(done.call());
    }

    /** The activity the app starts next (waits for it), created as Android would. */
    <T extends Activity> T next(final Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent i = shadowOf(app).getNextStartedActivity();
                if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    started[0] = i;
                }
                return started[0] != null;
            }
        });
        T activity = Robolectric.buildActivity(type, started[0]).setup().get();
        idle();
        return activity;
    }

    /** MainActivity's game page (menu → rank), once its XMPP login is done. */
    GameMainFragment openGameHome() throws Exception {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        idle();
        main.showFragment(4); // the menu's rank item
        idle();
        GameMainFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameMainFragment) {
                home = (GameMainFragment) f;
            }
        }
        assertNotNull(home);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return XmppGameManager.getInstance().xmppReady;
            }
        });
        return home;
    }

    /** Plays every question: this user picks the right option, the rival answers each one wrong. */
    void playAllRight(final FightStartActivity play, JSONArray pqs) throws Exception {
        int[] options = {R.id.option1, R.id.option2, R.id.option3};
        for (int i = 0; i < pqs.length(); i++) {
            int right = 0;
            JSONArray answers = pqs.getJSONObject(i).getJSONArray("playAnswers");
            for (int k = 0; k < 3; k++) {
                right = "1".equals(answers.getJSONObject(k).getString("hasCorrect")) ? k + 1 : right;
            }
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return play.isWaitingForAnswer();
                }
            });
            play.findViewById(options[right - 1]).performClick();
            assertEquals(i + 1, new JSONObject(rival.expect("answer:").substring(7)).getInt("total"));
            rival.send(me.userId, Rival.answers(i + 1, right % 3 + 1));
        }
    }

    JSONObject game(String gameId) {
        synchronized (server) {
            return server.games.games.get(gameId);
        }
    }

    @Test
    public void randomMatchRunsToTheResultScreenWithTheWinner() throws Exception {
        String gameId = rival.call("playRandom", "type", 5).getString("gameId");
        GameMainFragment home = openGameHome();

        home.getView().findViewById(R.id.item1_button).performClick();
        FightingActivity fighting = next(FightingActivity.class);
        JSONObject hello = new JSONObject(rival.expect("start:").substring(6));
        assertEquals(me.userId, hello.getString("userId"));
        assertEquals("我", hello.getString("nickname"));
        rival.send(me.userId, "ready:");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) fighting.findViewById(R.id.opponentName)).getText().toString().equals("对手");
            }
        });

        FightStartActivity play = next(FightStartActivity.class);
        playAllRight(play, game(gameId).getJSONArray("pqs"));

        GameResultActivity result = next(GameResultActivity.class);
        assertEquals("你赢了", ((TextView) result.findViewById(R.id.result_status)).getText().toString());
        assertEquals(1, game(gameId).getJSONObject("results").getJSONObject(me.userId).getInt("rState"));
        // all the rival's answers came in, so the screen's picture is taken and uploaded
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server) {
                    return game(gameId).optJSONObject("pics").has(me.userId);
                }
            }
        });

        result.findViewById(R.id.attention).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server) {
                    return server.users.followsOf(me.userId).contains(rival.id);
                }
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) result.findViewById(R.id.attentionText)).getText().toString().equals("已关注");
            }
        });
    }

    @Test
    public void challengeFromTheListIsAcceptedAndPlayed() throws Exception {
        synchronized (server) {
            server.users.followsOf(me.userId).add(rival.id);
        }
        GameMainFragment home = openGameHome();
        home.getView().findViewById(R.id.item2_button).performClick();
        final ChallengeListActivity list = next(ChallengeListActivity.class);
        final ListView listView = (ListView) list.findViewById(R.id.challengeListView);
        waitFor(new Callable<Boolean>() {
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
        waitFor(new Callable<Boolean>() {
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
        assertEquals(me.userId, game(gameId[0]).getString("aId"));
    }

    @Test
    public void refusingAChallengeEndsIt() throws Exception {
        String gameId = rival.call("playChallenge", "type", 5, "bId", me.userId).getString("gameId");
        JSONObject content = new JSONObject().put("type", "2").put("rivalNickname", "对手")
                .put("rivalUserId", rival.id).put("gameId", gameId);
        app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, new JSONObject().put("title", "挑战")
                        .put("description", "对手向你挑战").put("custom_content", content).toString()));
        final GameChallengeConfirmDialog dialog = next(GameChallengeConfirmDialog.class);
        assertEquals("'对手'向你挑战你应战？", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return XmppGameManager.getInstance().xmppReady;
            }
        });

        dialog.findViewById(R.id.customButton2).performClick();
        assertTrue(dialog.isFinishing());
        final JSONObject game = game(gameId);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server) {
                    return "refused".equals(game.optString("state"));
                }
            }
        });
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rankingListsSubmittedResultsInOrder() throws Exception {
        JSONObject low = TestBackend.newUser("排行乙");
        JSONObject high = TestBackend.newUser("排行甲");
        submit(low, "1:900:y,2:900:n,3:900:n,4:900:n,5:900:n");
        submit(high, "1:900:y,2:900:y,3:900:y,4:900:n,5:900:n");
        submit(server.users.byId(me.userId), "1:900:y,2:900:y,3:900:n,4:900:n,5:900:n");

        GameMainFragment home = openGameHome();
        home.getView().findViewById(R.id.item4_button).performClick();
        final RankingListActivity ranking = next(RankingListActivity.class);
        final ListView listView = (ListView) ranking.findViewById(R.id.rankingListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) ranking.findViewById(R.id.ranking)).getText().length() > 0;
            }
        });
        java.util.List<String> names = new java.util.ArrayList<String>();
        int myRow = 0;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
            names.add(name);
            if (name.equals("排行甲")) {
                assertEquals("30分", ((TextView) row.findViewById(R.id.score)).getText().toString());
            }
            if (name.equals("我") && ((TextView) row.findViewById(R.id.score)).getText().toString().equals("20分")) {
                myRow = i + 1;
            }
        }
        assertTrue(names.indexOf("排行甲") < names.indexOf("排行乙"));
        assertTrue(names.indexOf("排行甲") < myRow - 1 && myRow - 1 < names.indexOf("排行乙"));
        assertEquals(String.valueOf(myRow), ((TextView) ranking.findViewById(R.id.ranking)).getText().toString());
        assertEquals("20分", ((TextView) ranking.findViewById(R.id.score)).getText().toString());
    }

    /** A five-question result of the user against the rival, as that user's app submits it. */
    void submit(JSONObject user, String answers) throws Exception {
        String code = user.getString("loginCode");
        String gameId = Rival.post(code, "playChallenge", "type", 5, "bId", rival.id).getString("gameId");
        Rival.post(code, "submitResult", "gameId", gameId, "resultComelete", 0, "result", new JSONObject()
                .put("aId", user.getString("userId")).put("ar", answers).put("bId", rival.id)
                .put("br", "1:900:n,2:900:n,3:900:n,4:900:n,5:900:n"));
    }

    static ListAdapter wrapped(ListView listView) {
        ListAdapter a = listView.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
