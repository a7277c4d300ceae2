/*
 * Handles group-action results for GameTalkGroupListActivity, dismissing the loading dialog first
 * in every case. What 0 reloads the group list through the list handler and shows the refresh
 * header. What 100 closes the delete dialog and removes selectedTalk from the adapter. What 101
 * closes it with a toast, and any other code shows a different toast.
 */
package com.talvator.sideproject.ui.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class GameTalkGroupActionHandler extends Handler {
    final GameTalkGroupListActivity activity;

    GameTalkGroupActionHandler(GameTalkGroupListActivity listActivity, Looper looper) {
        super(looper);
        activity = listActivity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.loadingDialog.dismiss();
        if (message.what == 0) {
            activity.talkRepository.loadDiscussionList(activity.handler, 0L, activity.pageSize);
            activity.listView.setRefreshing(false);
        } else if (message.what == 100) {
            activity.deleteDialog.dismiss();
            activity.adapter.getItems().remove(activity.selectedTalk);
            activity.adapter.notifyDataSetChanged();
        } else if (message.what == 101) {
            activity.deleteDialog.dismiss();
            Toast.makeText(activity, "删除失败", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "创建失败", Toast.LENGTH_LONG).show();
        }
    }
}
