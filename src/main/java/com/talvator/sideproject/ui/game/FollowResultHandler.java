/*
 * Handles the reply to a follow or unfollow request on the result screen. For message 108 with
 * arg1 0, it flips the activity's follow flag, sets the button text to followed or follow, and
 * toasts success. For arg1 1 to 4 it toasts a retry message. Any other message or arg1 is ignored.
 */
package com.talvator.sideproject.ui.game;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FollowResultHandler extends Handler {
	final GameResultActivity activity;

	FollowResultHandler(final GameResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 108:
			switch (msg.arg1) {
			case 0:// 成功
				if (activity.attentionFollowed) {
					Toast.makeText(activity.getApplicationContext(), "取消关注成功",
							0).show();
					activity.attentionFollowed = false;
					activity.attentionText.setText("关注");
				} else {
					Toast.makeText(activity.getApplicationContext(), "关注成功",
							0).show();
					activity.attentionFollowed = true;
					activity.attentionText.setText("已关注");
				}
				break;

			// 失败
			case 1:
			case 2:
			case 3:
			case 4:
				Toast.makeText(activity.getApplicationContext(),
						"关注失败，请重新尝试", 0).show();
				break;

			default:
			}
			break;
		}
	}
}
