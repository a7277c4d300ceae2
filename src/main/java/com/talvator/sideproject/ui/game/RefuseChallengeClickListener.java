/*
 * Handles the refuse button of a challenge confirm dialog. It records reply 2 and stops pending
 * timeout messages. It then sends a reject request carrying the dialog's gameId and finishes the
 * dialog at once.
 */
package com.talvator.sideproject.ui.game;

import android.view.View;

import com.talvator.sideproject.http.manager.game.GameRejectChallengeApi;

import java.util.HashMap;
import java.util.Map;

class RefuseChallengeClickListener implements View.OnClickListener {
    final GameChallengeConfirmDialog dialog;

    RefuseChallengeClickListener(GameChallengeConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // reply 2 makes a later connect failure start a solo game as well, though the dialog is
        // already finishing.
        dialog.reply = 2;
        if (dialog.timeoutHandler != null)
            dialog.timeoutHandler.removeCallbacksAndMessages(null);
        GameRejectChallengeApi manager = null;
        // The API gets a null handler, so no reply to the reject request is handled here.
        manager = new GameRejectChallengeApi(dialog.getApplicationContext(),
                null);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gameId", dialog.gameId);
        manager.sendRequest(params,
                "http://c.demo.example//serv/game!refusePaly.action");
        // The dialog finishes right after sending, without waiting for the request to complete.
        dialog.finish();
    }
}
