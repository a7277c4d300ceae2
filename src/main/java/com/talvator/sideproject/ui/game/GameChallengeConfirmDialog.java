/*
 * Asks the user whether to accept an incoming challenge, naming the rival from the intent extras,
 * and arms a 10-second delayed message on ConnectFailHandler. It registers ChallengeConfirmHandler
 * with the XMPP singleton, starting XMPP first if it is not ready, and onDestroy clears that
 * registration. startChallenge hands off to FightingActivity with the "challengeReceive" start
 * type, the gameId and an isNormal flag. It then cancels pending timeout messages, dismisses the
 * loading dialog and finishes.
 */
package com.talvator.sideproject.ui.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.xmpp.XmppGameManager;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;

public class GameChallengeConfirmDialog extends BaseActivity {
    Context context;
    Handler connectionHandler;
    Handler timeoutHandler;

    Button acceptButton;
    Button declineButton;

    LinearLayout noticeLayout;
    TextView titleView;

    String gameId;
    String rivalUserId;

    XmppGameManager connectionManager;

    LoadingDialog loadingDialog;

    int reply;

    /**
     * isNormal is passed through as is. FightingActivity turns 0 into flow state 2 and any other
     * value into 5.
     */
    final void startChallenge(int isNormal) {
        Intent intent;
        Bundle bundle;

        intent = new Intent();
        bundle = new Bundle();

        bundle.putInt("isNormal", isNormal);
        bundle.putString("start_type", "challengeReceive");
        bundle.putString("gameId", gameId);
        intent.putExtras(bundle);
        intent.setClass(GameChallengeConfirmDialog.this, FightingActivity.class);

        this.startActivity(intent);

        // Drops the pending 10-second message so it cannot fire after the challenge has started.
        if (null != timeoutHandler) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        loadingDialog.dismiss();
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle;
        String showPhrase;
        String rivalNickname;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fight_discuss_flow_layout);
        noticeLayout = (LinearLayout) findViewById(R.id.noticeDialog);

        /* Set up handlers */
        connectionHandler = new ChallengeConfirmHandler(this);
        connectionManager = XmppGameManager.getInstance();
        if (!connectionManager.xmppReady) {
            XmppGameManager.getInstance().initXmpp(AppHelper.getUserInfo(this).userId);
        }

        connectionManager.setHandler(connectionHandler);
        timeoutHandler = new ConnectFailHandler(this);
        loadingDialog = new LoadingDialog(this);

        gameId = null;
        rivalNickname = null;
        rivalUserId = null;
        bundle = getIntent() != null ? getIntent().getExtras() : null;
        if (bundle != null) {
            gameId = bundle.getString("gameId");
            rivalNickname = bundle.getString("rivalNickname");
            rivalUserId = bundle.getString("rivalUserId");
        }

        // String concatenation turns a missing nickname into the text "'null'".
        showPhrase = "'" + rivalNickname + "'";
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(showPhrase + "向你挑战你应战？");
        acceptButton = (Button) findViewById(R.id.customButton1);
        declineButton = (Button) findViewById(R.id.customButton2);

        acceptButton.setOnClickListener(new AcceptChallengeClickListener(this));
        declineButton.setOnClickListener(new RefuseChallengeClickListener(this));

        // Message what 0 is delivered to ConnectFailHandler after 10000 ms unless startChallenge
        // removes it first.
        timeoutHandler.sendEmptyMessageDelayed(0, 10000);
    }

    @Override
    protected void onDestroy() {
        connectionManager.clearHandler(connectionHandler);
        super.onDestroy();
    }
}
