/*
 * On touch-down of the fans tab, switches away from the follow tab if it is showing. On the first
 * touch only, it also creates the fans loader for message 150, requests page 1 and shows a loading
 * dialog.
 */
package com.talvator.sideproject.ui.personal;

import android.view.MotionEvent;
import android.view.View;

import com.talvator.sideproject.http.manager.request.FansListRequest;
import com.talvator.sideproject.ui.newview.LoadingDialog;

class FollowTabTouchListener implements View.OnTouchListener {
    final FansAndFollowActivity activity;

    FollowTabTouchListener(FansAndFollowActivity fansAndFollowActivity) {
        activity = fansAndFollowActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.isFocusTab) {
                activity.showTab(activity.isFocusTab);
            }
            // 请求粉丝列表
            if (activity.fansRequest == null) {
                activity.fansRequest = new FansListRequest(activity, activity.handler, 150);
                activity.fansPage = 1;
                activity.fansRequest.loadFans(activity.fansPage, activity.pageSize);
                activity.loadingDialog = new LoadingDialog(activity);
                activity.loadingDialog.show();
            }
        }
        // Returns false so the touch is not consumed and normal view handling continues.
        return false;
    }
}
