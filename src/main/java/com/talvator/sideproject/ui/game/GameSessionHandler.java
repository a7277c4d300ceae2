/*
 * Handles replies to the quit-wait request sent by GameSession.quitWaitGame. A reply with code 108
 * and arg1 0 clears the session's gameId.
 */
package com.talvator.sideproject.ui.game;

import android.os.Handler;
import android.os.Message;

class GameSessionHandler extends Handler {
    final GameSession session;

    GameSessionHandler(GameSession session) {
        this.session = session;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 108:
                switch (msg.arg1) {
                    case 0:
                        // Clearing gameId makes a later quitWaitGame do nothing.
                        session.gameId = null;
                        break;
                }

                break;
        }
    }
}
