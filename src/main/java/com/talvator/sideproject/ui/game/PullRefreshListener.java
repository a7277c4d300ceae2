/*
 * Handles list pulls on the challenge screen. A pull-down does nothing. A pull-up loads the next
 * follow page while one exists, otherwise it only refocuses and shows a toast. In nearby mode it
 * requests the current nearby page again.
 */
package com.talvator.sideproject.ui.game;

import android.widget.Toast;

import com.talvator.sideproject.ui.newview.refrash.BidirectionalRefreshListener;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshBase;

class PullRefreshListener implements BidirectionalRefreshListener {
    final ChallengeListActivity activity;

    PullRefreshListener(ChallengeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpRefresh(PullToRefreshBase refreshView) {
        int type = activity.listLoader.getListType();
        if(type == ChallengeListLoader.MODE_FOLLOW) {
            if(activity.listLoader.hasMoreFollow) {
                // The page number is raised before loadPage reads it, so after page 1 the request
                // asks for page 2.
                activity.listLoader.followPage += 1;
                activity.listLoader.loadPage();
            } else {
                activity.listLoader.sendFocusMessage();
                Toast.makeText(activity.getApplicationContext(), "已经到最后一页", 0).show();
            }
        } else if (type == ChallengeListLoader.MODE_NEARBY) {
            // nearbyPage is not incremented, so each pull-up fetches the same page again.
            Toast.makeText(activity.getApplicationContext(), "重新刷新一页附近的人", 0).show();
            activity.listLoader.loadPage();
        }
    }

}
