package com.talvator.sideproject.ui.dynamic;

import android.view.View;

 /**
  * Only dismisses shareDialog; nothing is shared.
  */
 class PopupDismissListener implements View.OnClickListener{
	 final FeedCommentListActivity s;
	 PopupDismissListener(FeedCommentListActivity s){
		this.s   = s;
	} 
		 @Override
		 public void onClick(View v) {
			 s.shareDialog.dismiss();
		 }
	 }
