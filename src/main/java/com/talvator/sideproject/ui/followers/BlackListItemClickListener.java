package com.talvator.sideproject.ui.followers;

import android.view.View;

class BlackListItemClickListener implements View.OnClickListener {

    final BlackListAdapter adapter;
    private final int position;

    BlackListItemClickListener(BlackListAdapter blacklistadapter, int i) {
        adapter = blacklistadapter;
        position = i;
    }

    public void onClick(View view) {
        adapter.activity.blackListData = (BlackListUser) adapter.items
                .get(position);
        adapter.activity.showRemoveDialog();

    }
}
