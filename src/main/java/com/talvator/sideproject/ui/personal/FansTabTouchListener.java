/*
 * On touch-down of the follow tab, switches to that tab if it is not already shown. On the first
 * touch only, it also creates the follow list loader for message 151, requests page 1 and shows a
 * loading dialog.
 */
package com.talvator.sideproject.ui.personal;

import android.view.MotionEvent;
import android.view.View;

import com.talvator.sideproject.http.manager.request.FollowListLoader;
import com.talvator.sideproject.ui.newview.LoadingDialog;

class FansTabTouchListener implements View.OnTouchListener {
    final FansAndFollowActivity activity;

    FansTabTouchListener(FansAndFollowActivity fansAndFollowActivity) {
        activity = fansAndFollowActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 更新关注点击事件
            if (!activity.isFocusTab) {
                activity.showTab(activity.isFocusTab);
            }
            // 请求关注列表
            if (activity.focusRequest == null) {
                activity.focusRequest = new FollowListLoader(activity, activity.handler, 151);
                activity.focusPage = 1;
                activity.focusRequest.loadFollowList(activity.focusPage, activity.pageSize);
                activity.loadingDialog = new LoadingDialog(activity);
                activity.loadingDialog.show();
            }
        }
        // Returning false leaves the event unconsumed, so the view's own press and click handling
        // still runs.
        return false;
    }
}
