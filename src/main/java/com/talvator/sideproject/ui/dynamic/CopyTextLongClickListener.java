/*
 * Long-pressing the feed content opens the header's copy menu; returning false leaves the event
 * unconsumed.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;

 class CopyTextLongClickListener implements View.OnLongClickListener {
	 final FeedDetailHeader header;
	 CopyTextLongClickListener(FeedDetailHeader header){
		this.header = header;
	}
	 @Override
	 public boolean onLongClick(View v) {
		 header.showCopyMenu();
		 return false;
	 }
}
