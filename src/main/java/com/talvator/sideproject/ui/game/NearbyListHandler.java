/*
 * Receives nearby-list replies. Code 108 with arg1 0 fills the nearby list, arg1 1 to 4 shows a
 * retry toast, and any other value only closes the loading dialog.
 */
package com.talvator.sideproject.ui.game;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class NearbyListHandler extends Handler {

    final ChallengeListLoader controller;

    NearbyListHandler(ChallengeListLoader controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Every branch of the 108 case returns, so the final dismiss runs only for other
            // message codes.
            case 108:
                switch (msg.arg1) {
                    case 0:
                        controller.populateList(ChallengeListLoader.MODE_NEARBY);
                        controller.loadingIndicator.dismiss();
                        return;

                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        Toast.makeText(controller.activity, "获得挑战list，请重新尝试", 0).show();
                        controller.loadingIndicator.dismiss();
                        return;

                    default:
                        controller.loadingIndicator.dismiss();
                        return;
                }
        }

        controller.loadingIndicator.dismiss();
    }
}
