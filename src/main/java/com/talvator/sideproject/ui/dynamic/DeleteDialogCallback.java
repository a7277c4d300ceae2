/*
 * Handles the first delete dialog: with a feed bound and a click on feedcheckdialog_button_pic, it
 * opens the second, theme-delete confirmation; any other click does nothing.
 */
package com.talvator.sideproject.ui.dynamic;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

 class DeleteDialogCallback implements DialogClickListener {
	 final FeedDetailHeader header;
	 DeleteDialogCallback(FeedDetailHeader header){
		this.header = header;
	}
	@Override
	public void onDialogClick(int viewId) {
		if(header.feed!=null){
			if(viewId ==R.id.feedcheckdialog_button_pic){

	        	header.showThemeDeleteDialog();
			}
		}
	}
}
