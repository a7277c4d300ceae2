/*
 * Pushes app-wide feed change broadcasts into an open FeedDynamicFragment so that its list updates
 * without a reload. Each action carries a feed id in the "feedid" extra. Deletes and count updates
 * find the row with the fragment's indexOfFeed and then change the fragment's feeds list and the
 * adapter's items at that same index, so the two lists must stay in the same order. Adds read the
 * full item from the fragment's local store and insert it at the top, and count updates are saved
 * back to that store.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.config.AppConfig;

public class FeedDynamicFragment$FeedReceiver extends BroadcastReceiver {
    /**
     * Package access lets the receiver read and change the fragment's feeds, adapter and feedStore
     * fields directly.
     */
    final FeedDynamicFragment fragment;

    public FeedDynamicFragment$FeedReceiver(FeedDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String feedId;
            if (AppConfig.feedDelete.equals(intent.getAction())) {
                feedId = intent.getStringExtra("feedid");
                // A missing or empty id is ignored, and an id that is not in the list gives -1, so
                // nothing is removed.
                if (!StringUtils2.isEmpty(feedId)) {
                    int location = this.fragment.indexOfFeed(feedId);
                    if (location != -1) {
                        this.fragment.feeds.remove(location);
                        this.fragment.adapter.removeItem(location);
                    }
                }
            } else if (AppConfig.feedAdd.equals(intent.getAction())) {
                feedId = intent.getStringExtra("feedid");
                Logger.d("FeedDynamicFragment", "feedid = " + feedId);
                if (!StringUtils2.isEmpty(feedId)) {
                    // Only the id travels in the broadcast, so the item must already be in the
                    // store; a null lookup drops the broadcast.
                    FeedItem feed = this.fragment.feedStore.getFeed(feedId);
                    if (feed != null) {
                        this.fragment.feeds.add(0, feed);
                        this.fragment.adapter.items.add(0, feed);
                        this.fragment.adapter.notifyDataSetChanged();
                    }
                }
            } else if (AppConfig.feedZan.equals(intent.getAction())) {
                feedId = intent.getStringExtra("feedid");
                String praiseNum = intent.getStringExtra("praiseNum");
                if (!StringUtils2.isEmpty(feedId)) {
                    int location = this.fragment.indexOfFeed(feedId);
                    if (location != -1) {
                        this.fragment.feeds.get(location).praiseNum = praiseNum;
                        this.fragment.adapter.items.get(location).praiseNum = praiseNum;
                        this.fragment.adapter.notifyDataSetChanged();
                        // The changed item is written back so the new praise count is still there
                        // when the list is next read from the store.
                        this.fragment.feedStore.saveFeed(this.fragment.adapter.items.get(location), true);
                    }
                }
            } else if (AppConfig.feedComment.equals(intent.getAction())) {
                feedId = intent.getStringExtra("feedid");
                String commentNum = intent.getStringExtra("commentNum");
                // Unlike the praise branch, this one also needs a non-empty count before it
                // changes anything.
                if (!StringUtils2.isEmpty(feedId) && !StringUtils2.isEmpty(commentNum)) {
                    int location = this.fragment.indexOfFeed(feedId);
                    if (location != -1) {
                        this.fragment.feeds.get(location).commentCount = commentNum;
                        this.fragment.adapter.items.get(location).commentCount = commentNum;
                        this.fragment.adapter.notifyDataSetChanged();
                        this.fragment.feedStore.saveFeed(this.fragment.adapter.items.get(location), true);
                    }
                }
            }
        }
    }
}
