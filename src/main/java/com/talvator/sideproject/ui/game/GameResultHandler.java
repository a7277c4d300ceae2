/*
 * Handles messages for the game result screen. What 108 carries a result code in arg1 and always
 * closes the loading dialog. CAPTURE_MESSAGE captures the screen, and other codes are ignored.
 */
package com.talvator.sideproject.ui.game;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class GameResultHandler extends Handler {
    final GameResultActivity activity;

    GameResultHandler(GameResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 108:
                switch (msg.arg1) {
                    // An arg1 of 0 marks the capture as done and quits the waiting game. Values 1
                    // to 4 show a failure toast, and any other value shows nothing.
                    case 0:
                        activity.captureDone = true;
                        activity.gameManager.quitWaitGame();
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        Toast.makeText(
                                activity.getApplicationContext(),
                                "提交失败失败，请重新尝试", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                // This runs for every arg1 value under what 108, including ones that match no
                // case.
                activity.loadingDialog.dismiss();
                break;
            // Message CAPTURE_MESSAGE triggers a capture of the result screen.
            case GameResultActivity.CAPTURE_MESSAGE:
                activity.captureResultScreen();
                break;
            default:
                break;
        }
    }

}
