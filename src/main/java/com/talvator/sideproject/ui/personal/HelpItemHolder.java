package com.talvator.sideproject.ui.personal;

import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.sideproject.ui.newview.views.CircleImageView;

/**
 * Views of one help row of the person home page, kept as that row's tag for reuse.
 */
class HelpItemHolder {
	public CircleImageView avatar;
	public TextView nameText;
	public TextView distanceText;
	public TextView zanText;
	public TextView hanText;
	public TextView timeText;
	public TextView contentText;
	public ImageView pic1;
	public ImageView pic2;
	public ImageView pic3;
	public ImageView cainaImage;
}
