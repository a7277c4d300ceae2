/*
 * Caches the three views of one picture grid cell, so that a recycled cell is bound again without
 * repeating the findViewById lookups.
 */
package com.talvator.sideproject.ui.dynamic;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PicViewHolder 
{
	final FeedCreateActivity activity;
	
	public PicViewHolder(FeedCreateActivity activity) {
		this.activity = activity;
	}
	
	public  ImageView image;
	public  ImageButton deleteButton;
	public  RelativeLayout container;
}
