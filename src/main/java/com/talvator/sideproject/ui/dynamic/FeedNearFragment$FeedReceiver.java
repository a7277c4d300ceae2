package com.talvator.sideproject.ui.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.config.AppConfig;

public class FeedNearFragment$FeedReceiver extends BroadcastReceiver {
    final FeedNearFragment fragment;

    public FeedNearFragment$FeedReceiver(FeedNearFragment feedNearFragment) {
        fragment = feedNearFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String fid;
            if (AppConfig.feedDelete.equals(intent.getAction())) {
                fid = intent.getStringExtra("feedid");
                if (!StringUtils2.isEmpty(fid)) {
                    int location = fragment.indexOfFeed(fid);
                    if (location != -1) {
                        fragment.feeds.remove(location);
                        fragment.adapter.removeItem(location);
                    }
                }
            } else if (AppConfig.feedAdd.equals(intent.getAction())) {
                fid = intent.getStringExtra("feedid");
                Logger.d("FeedNearFragment", "feedid111= " + fid);
                if (!StringUtils2.isEmpty(fid)) {
                    FeedItem feed = fragment.feedStore.findById(fid);
                    if (feed != null) {
                        fragment.feeds.add(0, feed);
                        fragment.adapter.items.add(0, feed);
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            } else if (AppConfig.feedZan.equals(intent.getAction())) {
                fid = intent.getStringExtra("feedid");
                String praiseNum = intent.getStringExtra("praiseNum");
                if (!StringUtils2.isEmpty(fid)) {
                    int location2 = fragment.indexOfFeed(fid);
                    if (location2 != -1) {
                        ((FeedItem) fragment.feeds.get(location2)).praiseNum = praiseNum;
                        ((FeedItem) fragment.adapter.items.get(location2)).praiseNum = praiseNum;
                        fragment.adapter.notifyDataSetChanged();
                        fragment.feedStore.save((FeedItem) fragment.adapter.items.get(location2), true);
                    }
                }
            } else if (AppConfig.feedComment.equals(intent.getAction())) {
                fid = intent.getStringExtra("feedid");
                String commentNum = intent.getStringExtra("commentNum");
                if (!StringUtils2.isEmpty(fid) && !StringUtils2.isEmpty(commentNum)) {
                    int location = fragment.indexOfFeed(fid);
                    if (location != -1) {
                        ((FeedItem) fragment.feeds.get(location)).commentCount = commentNum;
                        ((FeedItem) fragment.adapter.items.get(location)).commentCount = commentNum;
                        fragment.adapter.notifyDataSetChanged();
                        fragment.feedStore.save((FeedItem) fragment.adapter.items.get(location), true);
                    }
                }
            }
        }
    }
}
