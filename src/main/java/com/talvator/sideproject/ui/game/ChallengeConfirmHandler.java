/*
 * Routes dialog messages to startChallenge. Message what 258 passes 0, what 261 logs and passes 1,
 * and any other what is ignored.
 */
package com.talvator.sideproject.ui.game;

import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.util.log.Logger;

class ChallengeConfirmHandler extends Handler {
    final GameChallengeConfirmDialog dialog;

    ChallengeConfirmHandler(GameChallengeConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 258:
                dialog.startChallenge(0);
                break;

            case 261:

                Logger.debug(Logger.TAG,
                        "The challenge has started the game at first");
                // The argument 1 matches the one the connect-failure path passes when it starts a
                // solo game.
                dialog.startChallenge(1);

                break;
            default:
                break;
        }
    }

}
