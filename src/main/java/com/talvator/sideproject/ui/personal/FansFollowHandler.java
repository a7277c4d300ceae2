/*
 * Receives request results on the fans-and-follow activity's handler and updates its lists.
 * msg.what picks the request: 151 is the follow list, 150 the fans list and 108 an unfollow.
 * msg.arg1 gives the outcome: 0 is success, 1 to 4 are failures, and any other code is ignored.
 * Each of the three branches dismisses loadingDialog, so a dialog must have been created before
 * any of these requests reports back.
 */
package com.talvator.sideproject.ui.personal;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FansFollowHandler extends Handler {

    final FansAndFollowActivity activity;

    FansFollowHandler(FansAndFollowActivity fansAndFollowActivity) {
        activity = fansAndFollowActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 请求结果
        int result = msg.arg1;
        // 请求类型
        switch (msg.what) {
            // Follow list page result. The pull-to-refresh spinner is stopped whatever the
            // outcome.
            case 151:
                activity.loadingDialog.dismiss();
                activity.focusListView.onRefreshComplete();
                switch (result) {
                    case 0:
                        // Page 1 means a first load or a pull-down refresh, so a new adapter
                        // replaces the whole list. Later pages are appended to the existing
                        // adapter.
                        if (activity.focusPage == 1) {
                            // 设置关注列表数据
                            activity.focusAdapter = new CommonPersonListAdapter(activity, FollowType.FOLLOWER,
                                    activity.contentLoader);
                            // 设置监听器
                            activity.focusAdapter.setItemClickListener(activity.avatarClickListener);
                            activity.focusAdapter.setButtonClickListener(activity.unfollowClickListener);
                            // 显示数据
                            activity.focusAdapter.setItems(activity.focusRequest.items);
                            // 显示列表
                            activity.focusListView.setAdapter(activity.focusAdapter);
                        } else {
                            activity.focusAdapter.appendItems(activity.focusRequest.items);
                        }
                        // 判断加载更多
                        if (activity.focusRequest.items.size() >= activity.pageSize) {
                            activity.focusPage += 1;
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // A failure shows the server message only when one was supplied. Otherwise
                        // the only visible effect is the dismissed dialog.
                        if (activity.focusRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(), activity.focusRequest.message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Fans list result, handled the same way as the follow list but with no button
            // listener, since FANS rows hide their button.
            case 150:
                activity.loadingDialog.dismiss();
                activity.fansListView.onRefreshComplete();
                switch (result) {
                    case 0:
                        if (activity.fansPage == 1) {
                            // 刷新页面
                            activity.fansAdapter = new CommonPersonListAdapter(activity, FollowType.FANS,
                                    activity.contentLoader);
                            activity.fansAdapter.setItemClickListener(activity.avatarClickListener);
                            // 显示数据
                            activity.fansAdapter.setItems(activity.fansRequest.fans);
                            // 显示列表
                            activity.fansListView.setAdapter(activity.fansAdapter);
                        } else {
                            activity.fansAdapter.appendItems(activity.fansRequest.fans);
                        }
                        // 判断加载更多
                        if (activity.fansRequest.fans.size() >= activity.pageSize) {
                            activity.fansPage += 1;
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        if (activity.fansRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(), activity.fansRequest.message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Unfollow result. On success it relies on unfollowedUser, which UnfollowClickListener
            // set before sending the request.
            case 108:
                activity.loadingDialog.dismiss();
                switch (result) {
                    case 0:
                        Toast.makeText(activity.getApplicationContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
                        // 更新界面
                        if (activity.unfollowedUser != null) {
                            activity.focusAdapter.removeItem(activity.unfollowedUser);
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        Toast.makeText(activity.getApplicationContext(), "取消关注失败，请稍后重试", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
