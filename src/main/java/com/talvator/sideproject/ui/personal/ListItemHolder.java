/*
 * Caches the avatar, name and button views of one person row, stored as the row view's tag.
 */
package com.talvator.sideproject.ui.personal;

import android.widget.TextView;

import com.talvator.sideproject.ui.game.CustomImageButton;
import com.talvator.sideproject.ui.newview.views.CircleImageView;

class ListItemHolder {
	public CircleImageView avatar;
	public TextView nameText;
	public CustomImageButton followButton;
}
