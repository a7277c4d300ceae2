/*
 * Receives reply-list results for GameTalkDetailActivity on the main looper. Every message
 * dismisses the loading dialog and ends the refresh state, but only what 2 is read. With arg1 0
 * and a non-empty list, the adapter contents are replaced. A null or empty list leaves the shown
 * replies as they are, and any other arg1 shows a long toast.
 */
package com.talvator.sideproject.ui.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

class GameTalkDetailHandler extends Handler {
    final GameTalkDetailActivity activity;

    GameTalkDetailHandler(GameTalkDetailActivity detailActivity, Looper looper) {
        super(looper);
        activity = detailActivity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.loadingDialog.dismiss();
        activity.listView.onRefreshComplete();
        if (message.what == 2) {
            if (message.arg1 == 0) {
                ArrayList replies = (ArrayList) message.obj;
                if (replies != null && replies.size() > 0) {
                    activity.adapter.setItems(replies);
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(activity, "获取失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
