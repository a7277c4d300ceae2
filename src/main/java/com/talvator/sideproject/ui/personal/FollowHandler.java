/*
 * Applies a follow or unfollow result to the profile header. Message 108 with arg1 0 flips
 * isFollowing, sets the button text and shows a toast naming the direction. arg1 1 to 4 only shows
 * a failure toast, and any other code or arg1 value is ignored.
 */
package com.talvator.sideproject.ui.personal;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FollowHandler extends Handler {

    final PersonHomeActivity activity;

    FollowHandler(final PersonHomeActivity activity) {
        // The no-argument Handler binds to the Looper of the thread that constructs it, and
        // messages are handled on that thread.
        super();

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 关注/取消关注结果
            case 108:
                switch (msg.arg1) {
                    case 0:
                        // The direction is taken from isFollowing as it stood before the request,
                        // so that flag must stay unchanged until this reply arrives.
                        if (activity.isFollowing) {
                            Toast.makeText(activity.getApplicationContext(),
                                    "取消关注成功", Toast.LENGTH_SHORT).show();
                            activity.isFollowing = false;
                            activity.profileHeader.isGuanzhuText
                                    .setText("关注");
                        } else {
                            Toast.makeText(activity.getApplicationContext(),
                                    "关注成功", Toast.LENGTH_SHORT).show();
                            activity.isFollowing = true;
                            activity.profileHeader.isGuanzhuText
                                    .setText("取消关注");
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        Toast.makeText(activity.getApplicationContext(),
                                "关注失败，请重新尝试", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }
}
