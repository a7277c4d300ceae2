/*
 * Maps the two pull gestures of the detail list to reply loads. Each load goes to the activity's
 * messageHandler with its talkId and pageSize. Pulling up reloads from 0L, the same request as the
 * first load.
 */
package com.talvator.sideproject.ui.message;

import com.talvator.sideproject.model.TopicReply;
import com.talvator.sideproject.ui.newview.refrash.BidirectionalRefreshListener;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshBase;

import java.util.ArrayList;

class GameTalkRefreshListener implements BidirectionalRefreshListener {
    final GameTalkDetailActivity activity;

    GameTalkRefreshListener(GameTalkDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onPullDownRefresh(PullToRefreshBase refreshView) {
        ArrayList replies = activity.adapter.getItems();
        // With no replies shown there is no date to start from, so the refresh is simply closed.
        if (replies == null || replies.size() < 1) {
            activity.listView.onRefreshComplete();
        } else {
            // Loads from the date of the first shown reply
            long startDate = ((TopicReply) replies.get(0)).createDate;
            activity.talkRepository.loadDiscussionDetails(activity.messageHandler, activity.talkId, startDate, activity.pageSize);
        }
    }

    @Override
    public void onPullUpRefresh(PullToRefreshBase refreshView) {
        activity.talkRepository.loadDiscussionDetails(activity.messageHandler, activity.talkId, 0L, activity.pageSize);
    }
}
