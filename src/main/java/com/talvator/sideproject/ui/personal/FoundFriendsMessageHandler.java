/*
 * Applies list updates to the activity's adapter on the handler's thread, so contact loading and
 * search input reach the list view only through these messages.
 */
package com.talvator.sideproject.ui.personal;

import android.os.Handler;
import android.os.Message;

class FoundFriendsMessageHandler extends Handler {

    final FoundFrendsActivity activity;
    FoundFriendsMessageHandler(FoundFrendsActivity activity) {
        this.activity = activity;
    }

    // 1: filter the list by the search key in obj; 100: friends have been loaded
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // A filter message without a key leaves the shown rows unchanged.
                if (message.obj != null) {
                    String searchKey = (String) message.obj;
                    activity.friendAdapter.filterItems(activity.friends, searchKey);
                }
                break;
            case 100:
                activity.friendAdapter.setItems(activity.friends);
                // The loading dialog closes only once the contacts have arrived; setItems has
                // already notified the list, and this later notify refreshes it again.
                activity.loadingDialog.dismiss();
                activity.friendAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
