/*
 * A tap on a photo page sends empty message 1 to the detail activity's handler, which decides what
 * follows.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    
    final PhotoPageFragment fragment;
    
    PhotoClickListener(PhotoPageFragment fragment)
    {
    	this.fragment = fragment;
    }

	@Override
	public void onClick(View v)
	{
		fragment.activity.handler.sendEmptyMessage(1);
	}
}
