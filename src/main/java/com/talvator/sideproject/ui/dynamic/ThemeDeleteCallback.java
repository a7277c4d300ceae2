/*
 * Handles the final theme-delete confirmation: the cancel id does nothing, and the right button
 * sends the delete request. FeedHeaderHandler then receives its result. Other ids, or an unbound
 * feed, are ignored.
 */
package com.talvator.sideproject.ui.dynamic;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

import java.util.HashMap;
import java.util.Map;

 class ThemeDeleteCallback implements DialogClickListener {
	 final FeedDetailHeader header;
	 ThemeDeleteCallback(FeedDetailHeader header){
		this.header = header;
	}
	@Override
	public void onDialogClick(int viewId) {

		if(header.feed!=null){
			if(viewId ==R.id.circledeletethemedialog_cancle){
			}else if(viewId ==R.id.circledeletethemedialog_right){

				// The request carries the feed's id under the key "id"; the loading dialog stays
				// up until the handler dismisses it.
				Map<String,String> params = new HashMap<String,String>();
				params.put("id", header.feed.id);

				header.loadingDialog.show();
				header.deleteRequest.deleteFeed(params);
			}
		}
	}


}
