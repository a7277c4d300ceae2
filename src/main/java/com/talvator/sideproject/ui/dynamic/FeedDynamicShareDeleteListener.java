package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class FeedDynamicShareDeleteListener implements DialogClickListener
{
    final FeedDynamicFragment fragment;
    
    FeedDynamicShareDeleteListener(FeedDynamicFragment fragment)
    {
    	this.fragment = fragment;
    }

	@Override
	public void onDialogClick(int viewId)
	{
		// Only the first button needs the feed index. The second shows the delete confirmation even if the
		// feed has left the list.
		if (viewId == R.id.feedcheckdialog_button_pic)
		{
			int index = fragment.indexOfFeed(fragment.feedId);
			if (index != -1)
			{
				Intent intent = new Intent(fragment.activity, FeedCommentListActivity.class);
	    		intent.putExtra("feedid", fragment.feeds.get(index).id);
	    		intent.putExtra("pages", 2);
	    		intent.putExtra("resouceFlg", 0);
	    		fragment.startActivity(intent);
					
				fragment.activity.overridePendingTransition(R.anim.push_up_in, R.anim.anim_bull);
			}
		}
		else if (viewId == R.id.feedcheckdialog_button_camera)
		{
			fragment.showDeleteConfirmDialog();
		}
		
	}
	
}
