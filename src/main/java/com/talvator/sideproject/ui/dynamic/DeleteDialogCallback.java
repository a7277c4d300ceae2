package com.talvator.sideproject.ui.dynamic;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

 /**
  * Acts only on the confirm button and only once a feed is bound; it opens the second delete
  * confirmation.
  */
 class DeleteDialogCallback implements DialogClickListener {
	 final FeedDetailHeader s;
	 DeleteDialogCallback(FeedDetailHeader s){
		this.s = s;
	}
	@Override
	public void onDialogClick(int viewId) {
		if(s.feed!=null){
			int resultIndex = viewId;
			if(resultIndex ==R.id.feedcheckdialog_button_pic){

	        	s.showThemeDeleteDialog();
			}
		}
	}
}
