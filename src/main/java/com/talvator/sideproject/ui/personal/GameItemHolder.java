/*
 * Caches a game row's month, day and image views between recycled bindings.
 */
package com.talvator.sideproject.ui.personal;

import android.widget.ImageView;
import android.widget.TextView;

public class GameItemHolder {
	public TextView monthText;
	public TextView dayText;
	public ImageView image;
}
