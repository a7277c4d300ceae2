package com.talvator.sideproject.ui.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Handles reply-list results. what 2 with arg1 0 means success, and obj then holds the reply list.
 */
class GameTalkDetailHandler extends Handler {
    final GameTalkDetailActivity activity;

    GameTalkDetailHandler(GameTalkDetailActivity gametalkdetailactivity, Looper looper) {
        super(looper);
        activity = gametalkdetailactivity;
    }

    @Override
    public void handleMessage(Message message) {
        // The dialog and the refresh indicator close for every message, whatever its what value.
        activity.loadingDialog.dismiss();
        activity.listView.onRefreshComplete();
        if (message.what == 2) {
            if (message.arg1 == 0) {
                ArrayList arraylist = (ArrayList) message.obj;
                // A null or empty result leaves the shown replies unchanged.
                if (arraylist != null && arraylist.size() > 0) {
                    activity.adapter.setItems(arraylist);
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(activity, "获取失败", 1).show();
            }
        }
    }
}
