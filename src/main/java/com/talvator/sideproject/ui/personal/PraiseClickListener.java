package com.talvator.sideproject.ui.personal;

import android.view.View;

import com.talvator.sideproject.model.FeedItem;

import java.util.HashMap;
import java.util.Map;

class PraiseClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    private final FeedItem feedItem;


    PraiseClickListener(final FeedAdapter adapter, final FeedItem feedItem) {
        this.adapter = adapter;
        this.feedItem = feedItem;
    }

    /**
     * Sends only the item id. The new count is applied later from likeRequest.result, matched by
     * id rather than by row.
     */
    @Override
    public void onClick(View v) {

        Map<String, String> param = new HashMap<String, String>();
        param.put("id",feedItem.id);
        // 点赞发送请求
        adapter.activity.likeRequest
                .like(param);

    }
}
