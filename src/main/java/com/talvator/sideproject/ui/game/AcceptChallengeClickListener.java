/*
 * Handles the accept button of a challenge confirm dialog. It clears pending timeout messages,
 * records reply 1 and shows the loading dialog. It then sends command 4 to the rival, hides the
 * notice and starts a new timeout.
 */
package com.talvator.sideproject.ui.game;

import android.view.View;

class AcceptChallengeClickListener implements View.OnClickListener {
    final GameChallengeConfirmDialog dialog;

    AcceptChallengeClickListener(GameChallengeConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.timeoutHandler != null)
            dialog.timeoutHandler.removeCallbacksAndMessages(null);
        // reply 1 makes a later connect failure fall back to a solo game.
        dialog.reply = 1;
        dialog.loadingDialog.show();
        dialog.connectionManager.sendCommand(4,
                dialog.rivalUserId, null);
        dialog.noticeLayout.setVisibility(View.GONE);

        // The timeout is re-armed as message what 0, due 10000 ms (10 s) from now, after any
        // earlier callbacks were cleared above.
        dialog.timeoutHandler.sendEmptyMessageDelayed(0, 10000);
    }
}
