/*
 * Handles matchmaking messages for FightingActivity, each carrying a String in obj. Code 256 holds
 * "start:" followed by the rival's user JSON. It parses that JSON, shows both players' play counts
 * and replies with command 3, then starts the game if the parse allows it. Code 258 starts the
 * game directly, and code 260 only replies with command 3.
 */
package com.talvator.sideproject.ui.game;

import android.os.Handler;
import android.os.Message;

class FightingQuestionHandler extends Handler {
    final FightingActivity activity;

    FightingQuestionHandler(final FightingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean goStart;
        String userJson;
        // The cast runs before the switch, so obj must be a String or null for every message code.
        String data = (String) msg.obj;

        switch (msg.what) {
            case 256:
                // Drops as many characters as "start:" has, so "start:{...}" leaves "{...}".
                userJson = data.substring("start:"
                        .length());
                goStart = activity.jsonHelper.fromUserJson(userJson);
                activity.fightNumber
                        .setText("挑战次数: " + activity.gameManager.myPlayCount);
                activity.opponentFightNumber
                        .setText("挑战次数: " + activity.gameManager.rivalPlayCount);
                // Command 3 is sent whether or not fromUserJson allows the start.
                activity.connectionManager.sendCommand(
                        3,
                        activity.gameManager.rivalUserId, null);
                if (goStart) {
                    activity.connectionManager.clearHandler();
                    activity.showStarting();
                }
                break;

            // Unlike 256, this path starts without parsing data or replying.
            case 258:
                activity.connectionManager.clearHandler();
                activity.showStarting();
                break;

            case 260:
                activity.connectionManager.sendCommand(
                        3,
                        activity.gameManager.rivalUserId, null);
                break;
        }
    }

}
