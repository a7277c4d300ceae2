/*
 * Pull-to-refresh handler for the follow list. Pulling down resets focusPage to 1 and reloads the
 * first page. Pulling up requests focusPage, which the handler has already advanced after each
 * full page. focusRequest must already exist.
 */
package com.talvator.sideproject.ui.personal;

import com.talvator.sideproject.ui.newview.refrash.BidirectionalRefreshListener;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshBase;

class FansRefreshListener implements BidirectionalRefreshListener {
    final FansAndFollowActivity activity;

    FansRefreshListener(FansAndFollowActivity fansAndFollowActivity) {
        activity = fansAndFollowActivity;
    }

    @Override
    public void onPullDownRefresh(PullToRefreshBase refreshView) {
        // 重置页数
        activity.focusPage = 1;
        // 刷新列表
        activity.focusRequest.loadFollowList(activity.focusPage, activity.pageSize);
    }

    @Override
    public void onPullUpRefresh(PullToRefreshBase refreshView) {
        // 刷新列表
        activity.focusRequest.loadFollowList(activity.focusPage, activity.pageSize);
    }
}
