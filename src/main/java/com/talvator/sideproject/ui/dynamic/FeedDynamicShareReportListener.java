/*
 * Handles a button of the feed action dialog for the fragment's current feedId. One button opens
 * FeedCommentListActivity with the feed id, and the other opens FeedReportActivity with the feed
 * id and nickname, each with its own enter animation.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class FeedDynamicShareReportListener implements DialogClickListener 
{
	final FeedDynamicFragment fragment;
    
    FeedDynamicShareReportListener(FeedDynamicFragment fragment)
    {
    	this.fragment = fragment;
    }
	
	@Override
	public void onDialogClick(int viewId)
	{
		// The feed is looked up again at click time. If it has left the list, indexOfFeed gives -1
		// and neither button does anything.
		int index = fragment.indexOfFeed(fragment.feedId);
		if (index != -1)
		{
			if (viewId == R.id.feedcheckdialog_button_pic)
			{
				Intent intent = new Intent(fragment.activity, FeedCommentListActivity.class);
	    		intent.putExtra("feedid", fragment.feeds.get(index).id);
	    		intent.putExtra("pages", 2);
	    		intent.putExtra("resouceFlg", 0);
	    		fragment.startActivity(intent);
	    		
	    		fragment.activity.overridePendingTransition(R.anim.push_up_in, R.anim.anim_bull);
			}
			else if (viewId == R.id.feedcheckdialog_button_camera)
			{
				Intent intent = new Intent(fragment.activity, FeedReportActivity.class);
	    		intent.putExtra("feedid", fragment.feeds.get(index).id);
	    		intent.putExtra("nick", fragment.feeds.get(index).nickname);
	    		fragment.startActivity(intent);
	    		
	    		fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.anim_bull);
			}
			
		}
			
	}
	
}
