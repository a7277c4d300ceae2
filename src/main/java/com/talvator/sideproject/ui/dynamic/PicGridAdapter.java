/*
 * Fills the create activity's picture grid from its selectedPics list, one cell per picture with a
 * delete button. Recycled cells are reused through a PicViewHolder kept as the view tag.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvator.sideproject.R;

public class PicGridAdapter extends BaseAdapter {

	final FeedCreateActivity activity;
	public PicGridAdapter(FeedCreateActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Holds the holder of the most recently bound cell, and each getView call overwrites it.
	 */
	public PicViewHolder viewHolder;
	
	@Override
	public int getCount() 
	{
		if (activity.selectedPics == null)
		{
			return 0;
		}
		
		return activity.selectedPics.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Items are not exposed through the adapter. getView reads selectedPics directly by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		
		if (view == null)
		{
			viewHolder = new PicViewHolder(activity);
			view = LinearLayout.inflate(activity.getApplicationContext(), R.layout.feedcreate_dridview_item, null);
			viewHolder.deleteButton = (ImageButton) view.findViewById(R.id.feedcreateactivity_gridview_imagebutton3_delete);
			viewHolder.image = (ImageView) view.findViewById(R.id.feedcreateactivity_gridview_image_picresource3);
			viewHolder.container = (RelativeLayout) view.findViewById(R.id.feedcreateactivity_gridview_layout_picresource3);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (PicViewHolder) view.getTag();
		}
		
		viewHolder.deleteButton.setVisibility(View.VISIBLE);
		// A recycled cell may now show a different position, so its listener is replaced on each
		// bind. Keeping the old one would remove the wrong picture.
		viewHolder.deleteButton.setOnClickListener(new PicDeleteClickListener(this,position));
		
		if (activity.selectedPics.get(position).bitmap != null)
		{
			viewHolder.image.setImageBitmap(activity.selectedPics.get(position).bitmap);
		}
		else
		{
			// Clearing the image stops a recycled cell from showing the previous picture when this
			// one has no bitmap.
			viewHolder.image.setImageDrawable(null);
		}
		
		return view;
	}
}
