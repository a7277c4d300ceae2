/*
 * Keeps the owning activity's help list in step with broadcasts. Each recognised action reads the
 * "helpid" extra. It then finds the entry with findHelpIndex, or for an addition loads it from the
 * local help cache, changes the list and asks the adapter to redraw. Care-count, comment-count and
 * state updates are also saved back to the cache. It reads and writes the activity's
 * package-visible fields directly, so it must only run while the activity is alive; the activity
 * registers it in onCreate and unregisters it in onDestroy.
 */
package com.talvator.sideproject.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvator.sideproject.bean.help.HelpBean;
import com.talvator.sideproject.util.constant.BroadcastActions;
import com.talvator.sideproject.util.text.StringUtils2;

public class NeedHelpActivity$HelpReceiver extends BroadcastReceiver {

	/**
	 * Activity whose helpList, adapter and helpCache are changed in place.
	 */
	final NeedHelpActivity activity;

	public NeedHelpActivity$HelpReceiver(NeedHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (null != intent) {
			String action = intent.getAction();
			if (BroadcastActions.HELP_DELETE.equals(action)) {
				// 删除求助
				String helpId = intent.getStringExtra("helpid");
				if (!StringUtils2.isEmpty(helpId)) {
					int index = activity.findHelpIndex(helpId);
					// -1 means the help is not in the loaded pages, so the broadcast is ignored.
					if (index != -1) {
						activity.helpList.remove(index);
						activity.adapter.notifyDataSetChanged();
					}
				}

			} else if (BroadcastActions.HELP_ADD.equals(action)) {
				// 新增一条求助
				String helpId = intent.getStringExtra("helpid");
				if (!StringUtils2.isEmpty(helpId)) {
					HelpBean bean = activity.helpCache.findById(helpId);
					if (null != bean) {
						// New helps go to the top of the list at index 0. There is no check for an
						// entry that already has the same id.
						activity.helpList.add(0, bean);
						activity.adapter.notifyDataSetChanged();
					}
				}

			} else if (BroadcastActions.HELP_CARE.equals(action)) {
				// 求助点赞数
				String helpId = intent.getStringExtra("helpid");
				String careNum = intent.getStringExtra("careNum");
				// Unlike the comment and state branches, this one only checks helpId, so an empty
				// or null careNum is stored as given.
				if (!StringUtils2.isEmpty(helpId)) {
					int index = activity.findHelpIndex(helpId);
					if (index != -1) {
						activity.helpList.get(index).careNum = careNum;
						activity.adapter.notifyDataSetChanged();
						// Saving after the list change keeps the cache consistent with what the
						// list now shows.
						activity.helpCache.save(activity.helpList.get(index), true);
					}
				}

			} else if (BroadcastActions.HELP_COMMENT.equals(action)) {
				// 求助评论数
				String helpId = intent.getStringExtra("helpid");
				String commentNum = intent.getStringExtra("commentNum");
				if (!StringUtils2.isEmpty(helpId) && !StringUtils2.isEmpty(commentNum)) {
					int index = activity.findHelpIndex(helpId);
					if (index != -1) {
						activity.helpList.get(index).commentNum = commentNum;
						activity.adapter.notifyDataSetChanged();
						activity.helpCache.save(activity.helpList.get(index), true);
					}
				}

			} else if (BroadcastActions.HELP_STATE.equals(action)) {
				// 求助状态
				String helpId = intent.getStringExtra("helpid");
				String state = intent.getStringExtra("state");
				if (!StringUtils2.isEmpty(helpId) && !StringUtils2.isEmpty(state)) {
					int index = activity.findHelpIndex(helpId);
					if (index != -1) {
						activity.helpList.get(index).state = state;
						activity.adapter.notifyDataSetChanged();
						activity.helpCache.save(activity.helpList.get(index), true);
					}
				}

			}

		}
	}

}
