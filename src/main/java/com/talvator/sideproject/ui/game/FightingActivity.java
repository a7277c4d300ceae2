/*
 * Runs the match screen for a game. onCreate resets the shared GameSession, wires the XMPP, HTTP
 * and timer handlers, and chooses a path from the "start_type" extra. The three challenge entries
 * send a challenge request, and "challengeReceive" sends a receive-challenge request; all four
 * then show a 30-second waiting view. Any other value clears the rival fields, requests a random
 * game and shows a 20-second matching view. Each show* method toggles view visibility, records a
 * MatchState in the session and starts a countdown under TAG on timeoutHandler. onDestroy removes
 * that timer and detaches the XMPP handler that onCreate registered.
 */
package com.talvator.sideproject.ui.game;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.manager.game.GameQuestionApi;
import com.talvator.sideproject.http.xmpp.XmppGameManager;
import com.talvator.sideproject.imagecache.RemoteImageLoader;
import com.talvator.sideproject.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class FightingActivity extends BaseActivity {
    private static final String TAG = "FightingActivity";
    /* Timer message codes */
    private static final int UNUSED_BASE_CODE = 0x00100000;
    static final int MATCHING_REQUEST_CODE = UNUSED_BASE_CODE + 1;
    static final int MATCHING_RESPONSE_CODE = UNUSED_BASE_CODE + 2;
    private static final int STARTING_REQUEST_CODE = UNUSED_BASE_CODE + 3;
    static final int STARTING_RESPONSE_CODE = UNUSED_BASE_CODE + 4;
    static final int CHALLENGE_WAIT_CODE = UNUSED_BASE_CODE + 10;
    static final int CHALLENGE_TIMEOUT_CODE = UNUSED_BASE_CODE + 11;
    /**
     * XmppGameManager singleton. onCreate points it at connectionHandler, and onDestroy clears
     * that same handler again.
     */
    XmppGameManager connectionManager;

    Handler connectionHandler;
    Handler timeoutHandler;

    /**
     * Shared session from GameMainFragment.getManager. It holds flowState, the rival fields, the
     * match state and the timer manager, and other screens such as the result page read the same
     * object.
     */
    GameSession gameManager;
    GameJsonHelper jsonHelper;
    /**
     * Taken from gameManager.getTimerManager() in onCreate. Every countdown here is keyed by TAG,
     * and onDestroy removes it by that same key.
     */
    TimerTaskManager timeoutScheduler;
    protected Context appContext;

    Handler requestHandler;
    private GameQuestionApi requestManager;
    private RemoteImageLoader imageLoader;
    private LinearLayout fightingLayout; /* not used */
    private ImageView headIcon;

    private LinearLayout matchWaitingLayout;
    private LinearLayout statusLayout;
    private TextView statusTitle;

    private TextView firstStatusHint;
    private TextView secondStatusHint;
    private ImageView vsImage;
    private LinearLayout opponentLayout;

    private ImageView opponentIcon;
    TextView fightNumber;
    private TextView opponentName;

    private ImageView failOrOpponentIcon;
    TextView opponentFightNumber;
    private TextView challengeNotice;

    CustomImageButton cancelButton;
    CustomImageButton againMatchButton;
    CustomImageButton goFightButton;
    RoundProgressBar matchProgressBar;
    TextView waitingTimeText;
    RoundProgressBar waitProgressBar;

    private FrameLayout waitFragment;

    /* Local data */
    boolean questionsReceived;


    /**
     * The gameId extra may be missing, in which case null goes into the params map as is.
     * questionsReceived is cleared before the request is sent.
     */
    private void receiveChallenge(String gameId) {
        String url;
        Map params;

        url = "http://api.example//serv/game!receiveChallenge.action";
        params = new HashMap();
        questionsReceived = false;

        params.put("gameId", gameId);
        // requestManager must already exist. onCreate builds it, with requestHandler as the
        // response target, just before it picks a start path.
        requestManager.sendRequest(params, url);
    }

    /**
     * Delegates to jsonHelper, which is assigned in onCreate, so this only works once onCreate has
     * run.
     */
    final String getUserJson() {
        return jsonHelper.toUserJson();
    }


    /**
     * Failure view: the retry and go-fight buttons and the fail icon are shown; the opponent card,
     * cancel, VS image and waiting countdown views are hidden. The session ends in MATCHED_FAIL.
     */
    final void showMatchFailed() {
        statusTitle.setText(getResources().getString(R.string.match_fail_title));
        statusLayout.setVisibility(View.VISIBLE);
        failOrOpponentIcon.setImageDrawable(getResources().getDrawable(R.drawable.pipeishibai_head2x));
        againMatchButton.setText(getResources().getString(R.string.match_again));
        goFightButton.setText(getResources().getString(R.string.go_fight));
        againMatchButton.setImageResource(R.drawable.all_game_icon_cancle2x);
        goFightButton.setImageResource(R.drawable.all_game_icon_cancle2x);

        /* hide opponent */
        opponentLayout.setVisibility(View.GONE);
        failOrOpponentIcon.setVisibility(View.VISIBLE);
        waitFragment.setVisibility(View.VISIBLE);
        matchWaitingLayout.setVisibility(View.GONE);

        againMatchButton.setVisibility(View.VISIBLE);
        goFightButton.setVisibility(View.VISIBLE);
        // Requests a redraw of the custom buttons after their text and image change.
        againMatchButton.invalidate();
        goFightButton.invalidate();
        cancelButton.setVisibility(View.GONE);
        vsImage.setVisibility(View.GONE);
        waitingTimeText.setVisibility(View.GONE);
        waitProgressBar.setVisibility(View.GONE);
        challengeNotice.setVisibility(View.GONE);

        /* set matching state */
        gameManager.setMatchState(MatchState.MATCHED_FAIL);
    }

    /**
     * Waiting view for a challenge. The retry and go-fight buttons are reused with "start" and
     * "give up" labels, and the rival's avatar is placed in the shared fail/opponent image.
     */
    private void showWaitingChallenge() {
        statusTitle.setText(getResources().getString(R.string.notice_opponent));
        statusTitle.setVisibility(View.VISIBLE);
        firstStatusHint.setVisibility(View.GONE);
        secondStatusHint.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        vsImage.setVisibility(View.GONE);
        opponentLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        againMatchButton.setImageResource(R.drawable.all_game_icon_cancle2x);
        goFightButton.setImageResource(R.drawable.all_game_icon_cancle2x);
        againMatchButton.setText(getResources().getString(R.string.start));
        goFightButton.setText(getResources().getString(R.string.give_up));
        againMatchButton.setVisibility(View.VISIBLE);
        goFightButton.setVisibility(View.VISIBLE);
        opponentIcon.setVisibility(View.GONE);
        opponentName.setVisibility(View.GONE);
        matchWaitingLayout.setVisibility(View.GONE);

        // Loads the opponent avatar from gameManager.rivalHeadPhoto. The random flow clears rivalHeadPhoto,
        // but the challenge flows keep whatever the session holds after reset().
        imageLoader.displayImage(failOrOpponentIcon, gameManager.rivalHeadPhoto);

        // A max of 30 and the "30s" label match the count of 30 passed to startCountdown at the
        // end of this method.
        waitProgressBar.setMax(30);
        waitProgressBar.setProgress(0);
        waitingTimeText = (TextView) findViewById(R.id.waitingTime);
        waitingTimeText.setText("30s");

        waitFragment.setVisibility(View.VISIBLE);
        failOrOpponentIcon.setVisibility(View.VISIBLE);
        waitingTimeText.setVisibility(View.VISIBLE);
        waitProgressBar.setVisibility(View.VISIBLE);
        challengeNotice.setVisibility(View.VISIBLE);

        gameManager.setMatchState(MatchState.WAITING_CHALLENGING);

        // Counts 30 with step 1 under TAG. CHALLENGE_WAIT_CODE and CHALLENGE_TIMEOUT_CODE reach
        // timeoutHandler.
        timeoutScheduler.startCountdown(TAG, CHALLENGE_WAIT_CODE, CHALLENGE_TIMEOUT_CODE, timeoutHandler, 30, 1);
    }

    /**
     * Matching view: only the cancel button and the matching progress layout are visible, and the
     * session moves to MATCHING.
     */
    final void showMatching() {
        statusTitle.setText(getResources().getString(R.string.matching_opponent));
        matchWaitingLayout.setVisibility(View.VISIBLE);
        cancelButton.setImageResource(R.drawable.all_game_icon_cancle2x);

        waitFragment.setVisibility(View.GONE);
        againMatchButton.setVisibility(View.GONE);
        goFightButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        challengeNotice.setVisibility(View.GONE);
        vsImage.setVisibility(View.GONE);
        opponentLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);

        gameManager.setMatchState(MatchState.MATCHING);

        // The progress restarts at 0. Its max of 20 is set in onCreate and matches the count of 20
        // passed below.
        matchProgressBar.setProgress(0);
        timeoutScheduler.startCountdown(TAG, MATCHING_REQUEST_CODE, MATCHING_RESPONSE_CODE, timeoutHandler, 20, 1);

        gameManager.setMatchState(MatchState.MATCHING);
    }

    /**
     * Fills the opponent card from gameManager, where rivalHeadPhoto is the image source and rivalNickname is
     * the name. Then it hides all waiting controls and runs a 5-step countdown.
     */
    final void showStarting() {
        imageLoader.displayImage(opponentIcon, gameManager.rivalHeadPhoto);
        opponentName.setText(gameManager.rivalNickname);
        // The label is a fixed prefix plus the raw count. For example, rivalPlayCount 3 gives
        // "挑战次数： 3", while the result screen adds 1 to the same field.
        opponentFightNumber.setText("挑战次数： " + gameManager.rivalPlayCount);

        /* Show and hide content */
        statusLayout.setVisibility(View.GONE);
        vsImage.setVisibility(View.VISIBLE);
        opponentLayout.setVisibility(View.VISIBLE);
        opponentIcon.setVisibility(View.VISIBLE);
        opponentName.setVisibility(View.VISIBLE);

        waitFragment.setVisibility(View.GONE);
        failOrOpponentIcon.setVisibility(View.GONE);
        waitingTimeText.setVisibility(View.GONE);
        challengeNotice.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        againMatchButton.setVisibility(View.GONE);
        goFightButton.setVisibility(View.GONE);
        matchWaitingLayout.setVisibility(View.GONE);

        gameManager.setMatchState(MatchState.STARTING);
        // A count of 5 with step 1 uses the starting code pair, after the state is already
        // STARTING.
        timeoutScheduler.startCountdown(TAG, STARTING_REQUEST_CODE, STARTING_RESPONSE_CODE, timeoutHandler, 5, 1);

    }

    /**
     * The type parameter depends only on the game mode. Mode 2 sends 10, and any other mode sends
     * 5: mode 1 gives type 5.
     */
    private void requestRandomGame() {
        Map params;
        String url;

        url = "http://api.example//serv/game!playRandom.action";
        params = new HashMap();
        questionsReceived = false;

        if (gameManager.getGameMode() == 2) {
            params.put("type", 10);
        } else {
            params.put("type", 5);
        }

        requestManager.sendRequest(params, url);
    }

    /**
     * Uses the same type rule as requestRandomGame. bId is taken from gameManager.rivalUserInfoId,
     * which onCreate clears only on the random-match path.
     */
    private void requestChallengeGame() {
        Map params;
        String url;

        url = "http://api.example//serv/game!playChallenge.action";
        params = new HashMap();
        questionsReceived = false;

        if (gameManager.getGameMode() == 2) {
            params.put("type", 10);
        } else {
            params.put("type", 5);
        }
        params.put("bId", gameManager.rivalUserInfoId);

        requestManager.sendRequest(params, url);
    }


    /**
     * super runs first and begins finishing the activity. The session is then told to quit the
     * wait.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        gameManager.quitWaitGame();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int fontSize;
        Bundle bundle;
        String startType;
        int isNormal;
        String gameId;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fighting);

        AppHelper.checked = true;
        gameManager = GameMainFragment.getManager(this);
        // The session is reset before any of its fields are read or written below. The rival
        // fields are cleared only later, on the random path.
        gameManager.reset();

        connectionManager = XmppGameManager.getInstance();
        requestHandler = new FightingResultHandler(this);
        connectionHandler = new FightingQuestionHandler(this);
        timeoutHandler = new FightingTimerHandler(this);
        // Registered before any request goes out, so XMPP messages for this game arrive at
        // FightingQuestionHandler.
        connectionManager.setHandler(connectionHandler);

        // XMPP is started with the current user's id only when the singleton reports it is not
        // ready.
        if (!XmppGameManager.getInstance().xmppReady) {
            XmppGameManager.getInstance().initXmpp(AppHelper.getUserInfo(getApplicationContext()).userId);

        }

        jsonHelper = GameMainFragment.getHelper(this);
        // Must be set before any show* method runs, since each one starts a countdown through it.
        timeoutScheduler = gameManager.getTimerManager();

        fightingLayout = (LinearLayout) findViewById(R.id.fightingMain);

        appContext = getApplicationContext();
        // Loads images with the given drawable as the default image. The user's own avatar goes
        // into headIcon.
        imageLoader = new RemoteImageLoader(this, R.drawable.all_icon_img2x);
        headIcon = (ImageView) findViewById(R.id.headIcon);
        imageLoader.displayImage(headIcon, AppHelper.getUserInfo(appContext).headPhoto);

        opponentName = (TextView) findViewById(R.id.name);
        // The user's own nickname goes into R.id.name through the opponentName field. That field
        // is then repointed at R.id.opponentName for the rival.
        opponentName.setText(AppHelper.getUserInfo(appContext).nickname);

        fightNumber = (TextView) findViewById(R.id.fight_number);

        opponentName = (TextView) findViewById(R.id.opponentName);
        opponentFightNumber = (TextView) findViewById(R.id.opponent_fight_number);

        statusTitle = (TextView) findViewById(R.id.distanceStatus);
        firstStatusHint = (TextView) findViewById(R.id.distanceStatus1);
        secondStatusHint = (TextView) findViewById(R.id.distanceStatus2);
        vsImage = (ImageView) findViewById(R.id.vs);

        challengeNotice = (TextView) findViewById(R.id.challeng_notice);

        opponentLayout = (LinearLayout) findViewById(R.id.opponentMain);
        opponentIcon = (ImageView) findViewById(R.id.opponentIcon);
        failOrOpponentIcon = (ImageView) findViewById(R.id.fail_or_opponent);
        waitProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar_wait);

        matchWaitingLayout = (LinearLayout) findViewById(R.id.game_match_waiting);

        waitFragment = (FrameLayout) findViewById(R.id.waitFragement);



        fontSize = GameSession.dpToPx(this.getApplicationContext(), 20.0F);

        cancelButton = (CustomImageButton) findViewById(R.id.cancelButton);
        cancelButton.setImageResource(R.drawable.all_game_icon_cancle2x);
        cancelButton.setText(getResources().getString(R.string.cancel));
        cancelButton.setTextColor(Color.BLACK);
        cancelButton.setTextSize(fontSize);
        cancelButton.setOnClickListener(new FightingGiveUpListener(this));

        againMatchButton = (CustomImageButton) findViewById(R.id.againMatch);
        againMatchButton.setImageResource(R.drawable.all_game_icon_cancle2x);
        againMatchButton.setText(getResources().getString(R.string.match_again));
        againMatchButton.setTextColor(Color.BLACK);
        againMatchButton.setTextSize(fontSize);
        againMatchButton.setOnClickListener(new FightingRetryListener(this));

        goFightButton = (CustomImageButton) findViewById(R.id.goFight);
        goFightButton.setImageResource(R.drawable.all_game_icon_cancle2x);
        goFightButton.setText(getResources().getString(R.string.go_fight));
        goFightButton.setTextColor(Color.BLACK);
        goFightButton.setTextSize(fontSize);
        goFightButton.setOnClickListener(new FightingBackListener(this));

        matchProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        // The max of 20 lines up with the 20-count countdown in showMatching.
        matchProgressBar.setMax(20);
        matchProgressBar.setProgress(0);

        waitProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar_wait);
        waitingTimeText = (TextView) findViewById(R.id.waitingTime);
        statusLayout = (LinearLayout) findViewById(R.id.text_status);

        // A missing intent, missing extras or missing "start_type" all leave startType null, which
        // falls through to the random-match path.
        if (this.getIntent() != null) {
            bundle = this.getIntent().getExtras();
        } else {
            bundle = null;
        }
        gameId = null;
        if (bundle != null) {
            startType = bundle.getString("start_type");
        } else {
            startType = null;
        }

        questionsReceived = false;
        // Built before the branch, because every path below sends a request through it.
        requestManager = new GameQuestionApi(getApplicationContext(), requestHandler);
        // The three challenge entry points behave the same way: flow state 3, a challenge
        // request, then the waiting view.
        if (startType != null && startType.equals("challengePage")) {
            gameManager.flowState = 3;
            requestChallengeGame();
            showWaitingChallenge();
        } else if (startType != null && startType.equals("gameResultPage")) {
            gameManager.flowState = 3;
            requestChallengeGame();
            showWaitingChallenge();
        } else if (startType != null && startType.equals("challengeResultPage")) {
            gameManager.flowState = 3;
            requestChallengeGame();
            showWaitingChallenge();
        } else if (startType != null && startType.equals("challengeReceive")) {

            // bundle cannot be null on this branch because startType came from it. A missing
            // "isNormal" reads as 0, which gives flow state 2; any other value gives 5.
            if (null != bundle) {
                gameId = bundle.getString("gameId");
                isNormal = bundle.getInt("isNormal");
            } else {
                isNormal = 0;
            }
            if (isNormal == 0) {
                gameManager.flowState = 2;
            } else {
                gameManager.flowState = 5;
            }

            receiveChallenge(gameId);
            showWaitingChallenge();
        } else {
            // The default branch handles null and any unrecognized start_type. It clears every
            // rival field so that the matching flow starts with no rival, and it sets flow state
            // 2.
            gameManager.flowState = 2;
            gameManager.rivalUserInfoId = null;
            gameManager.rivalNickname = null;
            gameManager.rivalHeadPhoto = null;
            gameManager.rivalUserId = null;

            requestRandomGame();
            showMatching();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        // The TAG timer is removed and the handler detached before super.onDestroy, so no
        // countdown or XMPP message is delivered to this instance afterwards.
        timeoutScheduler.removeTimer(TAG);
        connectionManager.clearHandler(connectionHandler);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
