/*
 * Applies the results of the profile screen's requests to the activity. msg.what selects the
 * request (101 blacklist, 118 like, 152 feed page, 153 help page, 155 user info, 156 challenge
 * page). arg1 gives the outcome: 0 applies the data and 1 to 4 report an error. The payload is
 * read from the matching request object on the activity, not from the message. Each list reply
 * closes the loading dialog, resets its footer, appends the page to the in-memory list and sets
 * the footer text from the page size.
 */
package com.talvator.sideproject.ui.personal;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.model2.FollowInfo;
import com.talvator.sideproject.util.text.StringUtils2;

/* 自定义客户端handler */
class RequestHandler extends Handler {

    final PersonHomeActivity activity;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so every branch below
     * touches views on that thread.
     */
    RequestHandler(final PersonHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 好友动作
            case 101:
                // Only a success toast is shown; arg1 is not checked for this code.
                Toast.makeText(activity, "加入黑名单成功！", Toast.LENGTH_SHORT)
                        .show();
                break;
            // 点赞结果
            case 118:
                switch (msg.arg1) {
                    case 0:
                        if (activity.likeRequest.result != null) {
                            String id = activity.likeRequest.result.id;
                            // The row is found by the id returned in the reply, not by list
                            // position, so the count reaches the right item even if rows were
                            // added or removed since the tap. A result of -1 means the item is
                            // gone and nothing changes.
                            int pos = activity.findFeedIndex(id);
                            if (pos != -1) {
                                FeedItem item = activity.feedItems.get(pos);
                                item.praiseNum = activity.likeRequest.result.praiseNum;
                                // The list is refreshed before the changed item is passed to
                                // feedStore.
                                activity.feedAdapter.notifyDataSetChanged();
                                activity.feedStore.save(item, true);
                            }
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // An error without a message from the request is dropped silently.
                        if (activity.likeRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.likeRequest.message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                }
                break;
            // 获取到事件Feed最新 消息
            case 152:
                // These steps run for every outcome: the dialog closes, the footer shows text
                // instead of its spinner, and the cases below then overwrite that text.
                activity.loadingDialog.dismiss();
                // Set before the outcome is known, so after a failed page the scroll listener can
                // ask again the next time the footer is reached while idle.
                activity.needLoadFeed = true;
                activity.feedLoadingBar.setVisibility(View.GONE);
                activity.feedEmptyText.setText("加载更多");
                activity.feedEmptyText.setVisibility(View.VISIBLE);
                switch (msg.arg1) {
                    case 0:
                        activity.profileHeader.contentArea.setVisibility(View.VISIBLE);
                        if (activity.feedRequest.feeds != null
                                && activity.feedRequest.feeds.size() > 0) {
                            // The page goes to feedStore with false and is then appended, so later
                            // pages add to the end of feedItems.
                            activity.feedStore.saveAll(activity.feedRequest.feeds, false);
                            activity.feedItems.addAll(activity.feedRequest.feeds);
                            activity.feedAdapter.notifyDataSetChanged();

                            activity.feedFooter.setVisibility(View.VISIBLE);
                            // Fewer than 20 items marks the last page. For example, 12 items shows
                            // 没有更多. Exactly 20 keeps 加载更多, and if the next page is empty it takes
                            // the branch below.
                            if (activity.feedRequest.feeds.size() < 20) {
                                activity.feedEmptyText.setText("没有更多");
                            } else {
                                activity.feedEmptyText.setText("加载更多");
                            }
                        } else {
                            // An empty page after earlier pages only ends paging. An empty first
                            // page shows 暂无数据 and hides the header's content area.
                            if (activity.feedItems.size() > 0) {
                                activity.feedFooter.setVisibility(View.VISIBLE);
                                activity.feedEmptyText.setText("没有更多");
                            } else {
                                activity.feedEmptyText.setText("暂无数据");
                                activity.feedFooter.setVisibility(View.VISIBLE);
                                activity.profileHeader.contentArea.setVisibility(View.GONE);
                            }

                        }
                        break;
                    case 1:
                        // Outcomes 1, 2 and 4 show the request's own error message when there is
                        // one.
                        activity.feedEmptyText.setText("获取失败，重新加载");
                        if (activity.feedRequest.errorMessage != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.feedRequest.errorMessage, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case 2:
                        activity.feedEmptyText.setText("获取失败，重新加载");
                        if (activity.feedRequest.errorMessage != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.feedRequest.errorMessage, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case 3:
                        // Outcome 3 shows a fixed network text, but the toast appears only when
                        // errorMessage is set.
                        activity.feedEmptyText.setText("网络异常");
                        if (activity.feedRequest.errorMessage != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        activity.feedEmptyText.setText("获取失败，重新加载");
                        if (activity.feedRequest.errorMessage != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.feedRequest.errorMessage, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                }
                break;
            // 求助列表
            case 153:

                activity.loadingDialog.dismiss();
                // Set for every outcome, failures included, before arg1 is examined.
                activity.helpLoaded = true;
                activity.helpLoadingBar.setVisibility(View.GONE);
                activity.helpEmptyText.setText("加载更多");
                activity.helpEmptyText.setVisibility(View.VISIBLE);
                switch (msg.arg1) {
                    case 0:
                        if (activity.helpRequest.data != null
                                && activity.helpRequest.data.size() > 0) {
                            // Unlike feeds, help pages go to the store with true.
                            activity.helpStore
                                    .saveAllHelps(activity.helpRequest.data, true);
                            activity.helpItems.addAll(activity.helpRequest.data);
                            activity.helpAdapter.notifyDataSetChanged();

                            activity.helpFooter.setVisibility(View.VISIBLE);
                            // The same 20-item page rule as the feed reply: a shorter page means
                            // no more data.
                            if (activity.helpRequest.data.size() < 20) {
                                activity.helpEmptyText.setText("没有更多");
                            } else {
                                activity.helpEmptyText.setText("加载更多");
                            }
                        } else {
                            if (activity.helpItems.size() > 0) {
                                activity.helpFooter.setVisibility(View.VISIBLE);
                                activity.helpEmptyText.setText("没有更多");
                            } else {
                                // With no help items at all, the header's content area is hidden,
                                // as in the feed and challenge replies.
                                activity.helpEmptyText.setText("暂无数据");
                                activity.helpFooter.setVisibility(View.VISIBLE);
                                activity.profileHeader.contentArea.setVisibility(View.GONE);
                            }

                        }
                        break;
                    case 1:
                        activity.helpEmptyText.setText("获取失败，重新加载");
                        if (activity.helpRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.helpRequest.message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case 2:
                        activity.helpEmptyText.setText("获取失败，重新加载");
                        if (activity.helpRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.helpRequest.message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case 3:
                        // Here the network toast always shows, without the message check the feed
                        // reply makes.
                        activity.helpEmptyText.setText("网络异常");
                        Toast.makeText(activity.getApplicationContext(),
                                "网络异常", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        activity.helpEmptyText.setText("获取失败，重新加载");
                        if (activity.helpRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.helpRequest.message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                }
                break;
            // 用户信息
            case 155:
                switch (msg.arg1) {
                    case 0:
                        // Follow and fan counts are written for every profile. The remaining
                        // fields depend on whether this is the user's own page.
                        FollowInfo info = activity.userInfoRequest.info;
                        if (info != null) {
                            activity.profileHeader.gzNumText.setText(info.followCount);
                            activity.profileHeader.fansNumText.setText(info.fansCount);
                            if (activity.isOwnProfile) { // 个人主页修改个性签名和出生日期
                                // An empty signature or birthday keeps whatever the header already
                                // shows.
                                if (!StringUtils2.isEmpty(info.signature)) {
                                    activity.profileHeader.signatureText
                                            .setText(info.signature);
                                }
                                if (!StringUtils2.isEmpty(info.birthday)) {
                                    activity.profileHeader.birthdayText
                                            .setText(info.birthday);
                                }
                            } else { // 获取关注主页关注状态
                                // Only the exact string "0" means not following. Any other value,
                                // null included, is treated as following, and the header text
                                // changes to match.
                                if ("0".equals(info.isFollow)) {
                                    activity.isFollowing = false;
                                    activity.profileHeader.isGuanzhuText
                                            .setText("关注");

                                } else {
                                    activity.isFollowing = true;
                                    activity.profileHeader.isGuanzhuText
                                            .setText("取消关注");
                                }
                            }
                            // TextUtils.isEmpty treats both null and "" as empty. The background
                            // loads through backgroundLoader, not the avatar loader.
                            if (!TextUtils.isEmpty(info.background)) {
                                activity.backgroundLoader
                                        .displayImage(activity.profileHeader.tabIcon,
                                                info.background);
                            }
                        }
                        break;
                    case 1:
                        // Outcomes 1, 2 and 4 show the request's message only when it is set.
                        // Outcome 3 always shows a fixed network text.
                        if (activity.userInfoRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.userInfoRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if (activity.userInfoRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.userInfoRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        Toast.makeText(activity.getApplicationContext(), "网络异常",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        if (activity.userInfoRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.userInfoRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
            // 挑战列表
            case 156:
                activity.loadingDialog.dismiss();
                // Set for every outcome before arg1 is examined, as in the help reply.
                activity.challengeLoaded = true;
                activity.challengeLoadingBar.setVisibility(View.GONE);
                activity.challengeEmptyText.setText("加载更多");
                activity.challengeEmptyText.setVisibility(View.VISIBLE);
                switch (msg.arg1) {
                    case 0:
                        // The header's content area is shown again on success, and hidden below
                        // only when no challenge items exist at all.
                        activity.profileHeader.contentArea.setVisibility(View.VISIBLE);
                        if (activity.challengeRequest.items != null
                                && activity.challengeRequest.items.size() > 0) {
                            activity.challengeItems
                                    .addAll(activity.challengeRequest.items);
                            activity.challengeAdapter.notifyDataSetChanged();

                            activity.challengeFooter.setVisibility(View.VISIBLE);
                            // Of the three list replies, only this one advances a page counter,
                            // and only for a non-empty page. Two full pages of 20 raise it by 2,
                            // and an empty third page leaves it unchanged.
                            activity.challengePage++;
                            if (activity.challengeRequest.items.size() < 20) {
                                activity.challengeEmptyText.setText("没有更多");
                            } else {
                                activity.challengeEmptyText.setText("加载更多");
                            }
                        } else {
                            // An empty page after earlier items only ends paging. With no items at
                            // all, the footer shows 暂无数据 and the content area is hidden.
                            if (activity.challengeItems.size() > 0) {
                                activity.challengeFooter.setVisibility(View.VISIBLE);
                                activity.challengeEmptyText.setText("没有更多");
                            } else {
                                activity.challengeEmptyText.setText("暂无数据");
                                activity.challengeFooter.setVisibility(View.VISIBLE);
                                activity.profileHeader.contentArea.setVisibility(View.GONE);
                            }

                        }
                        break;
                    case 1:
                        activity.challengeEmptyText.setText("获取失败，重新加载");
                        if (activity.challengeRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.challengeRequest.message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case 2:
                        activity.challengeEmptyText.setText("获取失败，重新加载");
                        if (activity.challengeRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.challengeRequest.message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case 3:
                        activity.challengeEmptyText.setText("网络异常");
                        // The network toast always shows for outcome 3. Outcomes 1, 2 and 4 depend
                        // on the request's message being set.
                        Toast.makeText(activity.getApplicationContext(),
                                "网络异常", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        activity.challengeEmptyText.setText("获取失败，重新加载");
                        if (activity.challengeRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.challengeRequest.message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                }
                break;
        }
    }
}
