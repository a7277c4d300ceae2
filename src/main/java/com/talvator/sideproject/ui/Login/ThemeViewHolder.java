/*
 * Caches one cell's layout, image, title and check mark views so getView skips repeated lookups.
 */
package com.talvator.sideproject.ui.Login;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ThemeViewHolder {
    public RelativeLayout layout;
    public ImageView image;
    public TextView title;
    public ImageView checkMark;
}
