/*
 * Copies the header's content text, trimmed at both ends, to the system clipboard as plain text
 * whenever the copy dialog reports a click; the view id is not checked.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

 class CopyTextCallback implements DialogClickListener {
	 final FeedDetailHeader header;
	 CopyTextCallback(FeedDetailHeader header){
		this.header = header;
	}
	 @Override
	 public void onDialogClick(int viewId){
		 String text = header.contentText.getText().toString().trim();
		 ClipboardManager clipboard = (ClipboardManager) header.activity.getSystemService(Context.CLIPBOARD_SERVICE);//得到剪切管理器
		 // A null label is passed, so the clip carries only the text.
		 clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	 }
}
