/*
 * Opens the comment list screen for one feed item when its comment count is tapped, starting it
 * from the adapter's activity with a slide-up transition.
 */
package com.talvator.sideproject.ui.personal;

import android.content.Intent;
import android.view.View;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.ui.dynamic.FeedCommentListActivity;

class CommentClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    private final FeedItem feedItem;

    CommentClickListener(final FeedAdapter adapter, final FeedItem feedItem) {
        this.adapter = adapter;
        this.feedItem = feedItem;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,
                FeedCommentListActivity.class);
        // The id comes from the item bound when the listener was made, so each row's listener
        // keeps its own item even after the row view is recycled.
        intent.putExtra("feedid", feedItem.id);
        intent.putExtra("pages", 1);
        intent.putExtra("resouceFlg", 1);
        adapter.activity.startActivity(intent);
        // Called straight after startActivity so the animation applies to this launch.
        adapter.activity.overridePendingTransition(R.anim.push_up_in,
                R.anim.anim_bull);

    }


}
