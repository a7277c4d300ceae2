/*
 * Loads all phone contacts on a background thread, stores them on the activity and posts message
 * 100 so the activity's handler can show them on its own thread.
 */
package com.talvator.sideproject.ui.personal;

import android.os.AsyncTask;

import com.talvator.sideproject.data.contacts.PhoneContacts;
import com.talvator.sideproject.model2.SelectItem;

import java.util.ArrayList;

class FoundFriendsLoadTask extends AsyncTask<Void, Void, Void> {

    final FoundFrendsActivity activity;

    FoundFriendsLoadTask(FoundFrendsActivity activity) {
        this.activity = activity;
    }

    protected Void loadFriends(Void... voids) {
        ArrayList<SelectItem> items = PhoneContacts.loadAll();
        this.activity.friends = items;
        // The list is written here before the message is sent, so the handler always finds it set.
        this.activity.handler.sendEmptyMessage(100);
        return null;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return loadFriends(voids);
    }
}
