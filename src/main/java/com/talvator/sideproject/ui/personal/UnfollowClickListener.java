/*
 * Sends an unfollow request for the row whose button was clicked and shows a loading dialog until
 * the activity's handler gets the answer. The clicked UserInfo is saved as unfollowedUser first,
 * so the handler can remove that row on success.
 */
package com.talvator.sideproject.ui.personal;

import android.view.View;

import com.talvator.sideproject.model.UserInfo;
import com.talvator.sideproject.http.manager.game.GameAddFollowApi;
import com.talvator.sideproject.ui.newview.LoadingDialog;

class UnfollowClickListener implements View.OnClickListener {

    final FansAndFollowActivity activity;

    UnfollowClickListener(FansAndFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reads the plain tag that the adapter set on the follow button.
        UserInfo item = (UserInfo) v.getTag();
        activity.unfollowedUser = item;
        // 取消关注
        activity.unfollowRequest = new GameAddFollowApi(activity.getApplicationContext(), activity.handler);
        activity.unfollowRequest.defaultErrorMessage = "取消关注失败，请稍后重试";
        StringBuilder url = new StringBuilder("http://server.example/");
        url.append("/serv/user!deleteUserFollow.action");
        url.append("?followId=");
        url.append(item.uiId);
        // 发送删除请求
        activity.unfollowRequest.sendRequest(null, url.toString());
        // 显示加载页面
        activity.loadingDialog = new LoadingDialog(activity);
        activity.loadingDialog.show();
    }
}
