/*
 * Pull-to-refresh handler for the fans list. Pulling down resets fansPage to 1 and reloads from
 * the start. Pulling up loads fansPage, which the handler advances after each full page.
 * fansRequest must already exist.
 */
package com.talvator.sideproject.ui.personal;

import com.talvator.sideproject.ui.newview.refrash.BidirectionalRefreshListener;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshBase;

class FollowRefreshListener implements BidirectionalRefreshListener {
    final FansAndFollowActivity activity;

    FollowRefreshListener(FansAndFollowActivity fansAndFollowActivity) {
        activity = fansAndFollowActivity;
    }

    @Override
    public void onPullDownRefresh(PullToRefreshBase refreshView) {
        // 重置页数
        activity.fansPage = 1;
        // 刷新列表
        activity.fansRequest.loadFans(activity.fansPage, activity.pageSize);
    }

    @Override
    public void onPullUpRefresh(PullToRefreshBase refreshView) {
        // 刷新列表
        activity.fansRequest.loadFans(activity.fansPage, activity.pageSize);
    }
}
