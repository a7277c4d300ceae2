package com.talvator.sideproject.ui.dynamic;

import com.talvator.sideproject.R;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

import java.util.HashMap;
import java.util.Map;

 /**
  * Cancel does nothing. Confirm shows the loading dialog, which the handler closes on result 115,
  * and sends the bound feed's id.
  */
 class ThemeDeleteCallback implements DialogClickListener {
	 final FeedDetailHeader s;
	 ThemeDeleteCallback(FeedDetailHeader s){
		this.s = s;
	}
	@Override
	public void onDialogClick(int viewId) {

		if(s.feed!=null){
			int resultIndex = viewId;
			if(resultIndex ==R.id.circledeletethemedialog_cancle){
			}else if(resultIndex ==R.id.circledeletethemedialog_right){

				Map<String,String> params = new HashMap<String,String>();
				params.put("id", s.feed.id);

				s.loadingDialog.show();
				s.deleteRequest.deleteFeed(params);
			}
		}
	}


}
