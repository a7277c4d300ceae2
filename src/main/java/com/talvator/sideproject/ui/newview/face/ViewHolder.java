/*
 * Caches one grid cell's image view; FaceAdapter stores it as the cell's tag.
 */
package com.talvator.sideproject.ui.newview.face;

import android.widget.ImageView;

class ViewHolder {
    final FaceAdapter adapter;

    public ImageView imageView;

    ViewHolder(FaceAdapter adapter) {
        this.adapter = adapter;
    }
}
