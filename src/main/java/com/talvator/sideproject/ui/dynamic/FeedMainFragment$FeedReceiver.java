/*
 * Receiver bound to one FeedMainFragment. When the show-dynamic-tab action arrives, it moves that
 * fragment's pager to page index 1 and passes the same index to its tab strip. A null intent or
 * any other action is ignored.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvator.sideproject.util.constant.BroadcastActions;

public class FeedMainFragment$FeedReceiver extends BroadcastReceiver {
	final FeedMainFragment fragment;
	public FeedMainFragment$FeedReceiver(FeedMainFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 切换到动态页
		if (intent != null
				&& BroadcastActions.SHOW_DYNAMIC_TAB.equals(intent.getAction())) {
			// Both calls use the fixed index 1, so the pager and the tab strip must list their
			// pages in the same order.
			fragment.viewPager.setCurrentItem(1);
			fragment.tabStrip.notifyPageSelected(1);
		}
	}

}
