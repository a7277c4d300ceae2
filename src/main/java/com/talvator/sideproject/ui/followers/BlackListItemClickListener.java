/*
 * Handles a tap on a row's unlock button. It reads the user at the stored position, saves it as
 * the activity's selectedUser and opens the removal dialog, whose confirm branch reads that field.
 */
package com.talvator.sideproject.ui.followers;

import android.view.View;

class BlackListItemClickListener implements View.OnClickListener {

    final BlackListAdapter adapter;
    private final int position;

    BlackListItemClickListener(BlackListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        adapter.activity.selectedUser = (BlackListUser) adapter.items
                .get(position);
        adapter.activity.showRemoveDialog();

    }
}
