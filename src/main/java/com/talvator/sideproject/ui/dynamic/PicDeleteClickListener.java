/*
 * Removes the picture at the position captured when its cell was bound from the create activity's
 * selectedPics, then notifies the activity's picAdapter.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;

class PicDeleteClickListener implements View.OnClickListener {

	final PicGridAdapter adapter;
	private final int position;
	
	PicDeleteClickListener(PicGridAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		
		adapter.activity.selectedPics.remove(position);
		adapter.activity.picAdapter.notifyDataSetChanged();
	}

}
