package com.talvator.sideproject.ui.game;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ConnectFailHandler extends Handler {
    final GameChallengeConfirmDialog dialog;

    ConnectFailHandler(GameChallengeConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // reply is 1 after accept and 2 after refuse. Only a non-zero reply starts a solo game;
        // the dialog always finishes.
        if (dialog.reply != 0) {
            Toast.makeText(dialog.getApplicationContext(), "连接挑战者失败，独自开始游戏！",
                    Toast.LENGTH_LONG).show();
            dialog.startChallenge(1);
        }
        dialog.finish();
    }
}
