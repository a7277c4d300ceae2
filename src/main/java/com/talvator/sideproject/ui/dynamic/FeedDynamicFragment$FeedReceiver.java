package com.talvator.sideproject.ui.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.config.AppConfig;

public class FeedDynamicFragment$FeedReceiver extends BroadcastReceiver {
    final FeedDynamicFragment fragment;

    public FeedDynamicFragment$FeedReceiver(FeedDynamicFragment feedDynamicFragment) {
        this.fragment = feedDynamicFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String fid;
            if (AppConfig.feedDelete.equals(intent.getAction())) {
                fid = intent.getStringExtra("feedid");
                if (!StringUtils2.isEmpty(fid)) {
                    int location = this.fragment.indexOfFeed(fid);
                    if (location != -1) {
                        this.fragment.feeds.remove(location);
                        this.fragment.adapter.removeItem(location);
                    }
                }
            } else if (AppConfig.feedAdd.equals(intent.getAction())) {
                fid = intent.getStringExtra("feedid");
                Logger.d("FeedDynamicFragment", "feedid = " + fid);
                if (!StringUtils2.isEmpty(fid)) {
                    FeedItem feed = this.fragment.feedStore.getFeed(fid);
                    if (feed != null) {
                        this.fragment.feeds.add(0, feed);
                        this.fragment.adapter.items.add(0, feed);
                        this.fragment.adapter.notifyDataSetChanged();
                    }
                }
            } else if (AppConfig.feedZan.equals(intent.getAction())) {
                fid = intent.getStringExtra("feedid");
                String praiseNum = intent.getStringExtra("praiseNum");
                if (!StringUtils2.isEmpty(fid)) {
                    int location2 = this.fragment.indexOfFeed(fid);
                    if (location2 != -1) {
                        ((FeedItem) this.fragment.feeds.get(location2)).praiseNum = praiseNum;
                        ((FeedItem) this.fragment.adapter.items.get(location2)).praiseNum = praiseNum;
                        this.fragment.adapter.notifyDataSetChanged();
                        this.fragment.feedStore.saveFeed((FeedItem) this.fragment.adapter.items.get(location2), true);
                    }
                }
            } else if (AppConfig.feedComment.equals(intent.getAction())) {
                fid = intent.getStringExtra("feedid");
                String commentNum = intent.getStringExtra("commentNum");
                if (!StringUtils2.isEmpty(fid) && !StringUtils2.isEmpty(commentNum)) {
                    int location = this.fragment.indexOfFeed(fid);
                    if (location != -1) {
                        ((FeedItem) this.fragment.feeds.get(location)).commentCount = commentNum;
                        ((FeedItem) this.fragment.adapter.items.get(location)).commentCount = commentNum;
                        this.fragment.adapter.notifyDataSetChanged();
                        this.fragment.feedStore.saveFeed((FeedItem) this.fragment.adapter.items.get(location), true);
                    }
                }
            }
        }
    }
}
