/*
 * Receives group-list results and the delayed selection reset for GameTalkGroupListActivity,
 * dismissing the loading dialog on every message. What 1 ends the refresh: arg1 0 with a non-empty
 * list replaces the adapter items, and any other arg1 shows a long toast. What 100 clears
 * isSelecting, so taps open groups again.
 */
package com.talvator.sideproject.ui.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

class GameTalkGroupListHandler extends Handler {
    final GameTalkGroupListActivity activity;

    GameTalkGroupListHandler(GameTalkGroupListActivity listActivity) {
        super();
        activity = listActivity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.loadingDialog.dismiss();
        if (message.what == 1) {
            activity.listView.onRefreshComplete();
            if (message.arg1 == 0) {
                ArrayList groups = (ArrayList) message.obj;
                if (groups != null && groups.size() > 0) {
                    activity.adapter.setItems(groups);
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(activity, "获取失败", Toast.LENGTH_LONG).show();
            }
        } else if (message.what == 100) {
            activity.isSelecting = false;
        }
    }
}
