/*
 * Click listener for one comment row that asks the detail activity to adopt the comment at its
 * stored position, reading the comment id only when the click happens.
 */
package com.talvator.sideproject.ui.help;

import android.view.View;

import com.talvator.sideproject.model.HelpComment;

class AdoptClickListener implements View.OnClickListener {

    final HelpDetailAdapter adapter;
    private final int position;

    AdoptClickListener(HelpDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.adoptComment(((HelpComment) adapter.activity.commentList.get(position)).id);
    }
}
