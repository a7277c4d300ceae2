/*
 * On any message, builds the fragment's progress dialog, clears the file cache synchronously on
 * this handler's thread, dismisses the dialog and shows a long success toast. FollowerMainFragment
 * posts message 0 here from its clear-cache row.
 */
package com.talvator.sideproject.ui.followers;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talvator.sideproject.imagecache.FileCache;

class ClearCacheHandler extends Handler {

	final FollowerMainFragment fragment;
	
	ClearCacheHandler(FollowerMainFragment fragment){
		this.fragment = fragment;		
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.showProgressDialog();
		new FileCache(fragment.getActivity()).clear();
		if(fragment.progressDialog != null){
			fragment.progressDialog.dismiss();
		}
		Toast.makeText(fragment.getActivity(), "清除缓存成功", Toast.LENGTH_LONG).show();
	}
}
