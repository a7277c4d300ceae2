/*
 * Handles the result of posting a reply and dismisses the loading dialog in both cases. What 0
 * reloads the thread from 0L through the detail handler and shows the refresh header, which that
 * handler then closes. Any other code shows a long toast.
 */
package com.talvator.sideproject.ui.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class GameTalkSendHandler extends Handler {
    final GameTalkDetailActivity activity;

    GameTalkSendHandler(GameTalkDetailActivity detailActivity, Looper looper) {
        super(looper);
        activity = detailActivity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.loadingDialog.dismiss();
        if (message.what == 0) {
            activity.talkRepository.loadDiscussionDetails(activity.messageHandler, activity.talkId, 0L, activity.pageSize);
            activity.listView.setRefreshing(false);
        } else {
            Toast.makeText(activity, "发送失败", Toast.LENGTH_LONG).show();
        }
    }
}
