/*
 * Removes the picture at the bound position from the publish screen's selected images. It then
 * tells the imageAdapter to redraw, which rebinds every cell with a fresh position.
 */
package com.talvator.sideproject.ui.help;

import android.view.View;

class DeletePicClickListener implements View.OnClickListener {
    final PicGridAdapter adapter;
    private final int position;

    DeletePicClickListener(PicGridAdapter picGridAdapter, int pos) {
        adapter = picGridAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.selectedImages.remove(position);
        adapter.activity.imageAdapter.notifyDataSetChanged();
    }
}
