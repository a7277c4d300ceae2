package com.talvator.sideproject.ui.dynamic;

import android.view.View;

 /**
  * Returns false, so the long click stays unconsumed after the copy menu opens.
  */
 class CopyTextLongClickListener implements View.OnLongClickListener {
	 final FeedDetailHeader s;
	 CopyTextLongClickListener(FeedDetailHeader s){
		this.s = s;
	}
	 @Override
	 public boolean onLongClick(View v) {
		 s.showCopyMenu();
		 return false;
	 }
}
