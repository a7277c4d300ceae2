/*
 * Holds the views of one rank list row together with the fragment that owns the list. The
 * constructor sets only the fragment, so every view field stays null until something assigns it.
 */
package com.talvator.sideproject.ui.rank;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.sideproject.ui.newview.views.CircleImageView;

/**
 * 排行榜的viewholder
 * 
 *
 */
public class RankViewHolder
{
	final RankMainFragment fragment;
	public RankViewHolder(RankMainFragment fragment) {
		this.fragment=fragment;
	}
	/**头像**/
	public CircleImageView avatar;
	/**标签**/
	public TextView label;
	/**图标**/
	public ImageView image;
	/**第一个按钮**/
	public ImageButton firstButton;
	/**第二个按钮**/
	public ImageButton secondButton;
}
