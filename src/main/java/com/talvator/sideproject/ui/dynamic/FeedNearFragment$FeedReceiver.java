/*
 * Pushes app-wide feed change broadcasts into an open FeedNearFragment so that its list updates in
 * place. Each action names a feed by the "feedid" extra. Deletes and count updates find the row
 * with indexOfFeed and then change both the fragment's feeds and the adapter's items at that
 * index, so the two lists must stay in the same order. Adds load the item from the FeedNearDao
 * store by id and put it first, and count updates are saved back through that store.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.config.AppConfig;

public class FeedNearFragment$FeedReceiver extends BroadcastReceiver {
    /**
     * Package access gives direct use of the fragment's feeds, adapter and feedStore fields.
     */
    final FeedNearFragment fragment;

    public FeedNearFragment$FeedReceiver(FeedNearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String feedId;
            if (AppConfig.feedDelete.equals(intent.getAction())) {
                feedId = intent.getStringExtra("feedid");
                // A missing id or an id not in the list (index -1) leaves both lists as they are.
                if (!StringUtils2.isEmpty(feedId)) {
                    int location = fragment.indexOfFeed(feedId);
                    if (location != -1) {
                        fragment.feeds.remove(location);
                        fragment.adapter.removeItem(location);
                    }
                }
            } else if (AppConfig.feedAdd.equals(intent.getAction())) {
                feedId = intent.getStringExtra("feedid");
                Logger.d("FeedNearFragment", "feedid111= " + feedId);
                if (!StringUtils2.isEmpty(feedId)) {
                    // The broadcast holds only the id, so the item is read from this fragment's
                    // store; if it is not found there, nothing is added.
                    FeedItem feed = fragment.feedStore.findById(feedId);
                    if (feed != null) {
                        fragment.feeds.add(0, feed);
                        fragment.adapter.items.add(0, feed);
                        // The adapter is told to redraw only after both lists have the new first
                        // item.
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            } else if (AppConfig.feedZan.equals(intent.getAction())) {
                feedId = intent.getStringExtra("feedid");
                String praiseNum = intent.getStringExtra("praiseNum");
                if (!StringUtils2.isEmpty(feedId)) {
                    int location = fragment.indexOfFeed(feedId);
                    if (location != -1) {
                        fragment.feeds.get(location).praiseNum = praiseNum;
                        fragment.adapter.items.get(location).praiseNum = praiseNum;
                        fragment.adapter.notifyDataSetChanged();
                        // The updated item is saved so the store returns the new praise count on a
                        // later read.
                        fragment.feedStore.save(fragment.adapter.items.get(location), true);
                    }
                }
            } else if (AppConfig.feedComment.equals(intent.getAction())) {
                feedId = intent.getStringExtra("feedid");
                String commentNum = intent.getStringExtra("commentNum");
                // Both the id and the comment count must be non-empty, which is a stricter check
                // than the praise branch uses.
                if (!StringUtils2.isEmpty(feedId) && !StringUtils2.isEmpty(commentNum)) {
                    int location = fragment.indexOfFeed(feedId);
                    if (location != -1) {
                        fragment.feeds.get(location).commentCount = commentNum;
                        fragment.adapter.items.get(location).commentCount = commentNum;
                        fragment.adapter.notifyDataSetChanged();
                        fragment.feedStore.save(fragment.adapter.items.get(location), true);
                    }
                }
            }
        }
    }
}
