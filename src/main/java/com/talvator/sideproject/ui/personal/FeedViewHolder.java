package com.talvator.sideproject.ui.personal;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one feed row of the person home page, kept as that row's tag for reuse.
 */
class FeedViewHolder {
	public ImageView pic1View;
	public ImageView pic2View;
	public ImageView pic3View;
	public TextView dayText;
	public TextView monthText;
	public TextView contentText;
	public TextView praiseText;
	public TextView commentText;
	public TextView distanceText;
}
