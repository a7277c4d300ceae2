package com.talvator.sideproject.ui.dynamic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

 /**
  * Ignores which item was clicked: any click copies the trimmed content text as plain text with no
  * label.
  */
 class CopyTextCallback implements DialogClickListener {
	 final FeedDetailHeader s;
	 CopyTextCallback(FeedDetailHeader s){
		this.s = s;
	}
	 @Override
	 public void onDialogClick(int viewId){
		 String theText = s.contentText.getText().toString().trim();
		 ClipboardManager cmb = (ClipboardManager) s.activity.getSystemService(Context.CLIPBOARD_SERVICE);//得到剪切管理器
		 cmb.setPrimaryClip(ClipData.newPlainText(null, theText));
	 }
}
