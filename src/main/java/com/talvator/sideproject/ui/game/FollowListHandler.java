/*
 * Receives follow-list replies and the focus-refresh message for ChallengeListLoader. A reply with
 * arg1 0 fills the follow list, arg1 1 to 4 shows a retry toast, and other values only close the
 * loading dialog.
 */
package com.talvator.sideproject.ui.game;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.util.log.Logger;

class FollowListHandler extends Handler {

    final ChallengeListLoader controller;

    FollowListHandler(ChallengeListLoader controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Focus moves to the first item only while at most one page (20 rows) is shown.
            case ChallengeListLoader.MSG_REFRESH_LIST:
                if(controller.displayList.size() <= ChallengeListLoader.PAGE_SIZE) {
                    Logger.d(Logger.TAG, "set the first item to focus");
                    controller.listView.focusFirstItem();
                }
                // Both the small and the large case end the pull animation and rebind the adapter.
                controller.listView.onRefreshComplete();
                controller.listView.setAdapter(controller.adapter);
                break;

            // Code 108 is the reply to the follow request. Every arg1 branch returns after
            // dismissing the dialog.
            case 108:
                switch (msg.arg1) {
                    case 0:
                        Logger.d(Logger.TAG, "Game get the follow person list successful");
                        controller.populateList(ChallengeListLoader.MODE_FOLLOW);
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

        // Reached only by MSG_REFRESH_LIST or an unknown code, neither of which showed the dialog,
        // so this dismiss has no visible effect.
        controller.loadingIndicator.dismiss();
    }
}
