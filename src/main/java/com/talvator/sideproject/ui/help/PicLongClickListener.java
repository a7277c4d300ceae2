/*
 * On a long press, offers to save the picture by handing the view's bitmap to the page fragment's
 * save dialog.
 */
package com.talvator.sideproject.ui.help;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

class PicLongClickListener implements View.OnLongClickListener{
    final PicPageFragment fragment;

    PicLongClickListener(PicPageFragment frag) {
        fragment = frag;
    }

    @Override
    public boolean onLongClick(View v) {
        ImageView imageview = (ImageView) v;
        // Only a BitmapDrawable yields a bitmap; a missing or other drawable type is ignored.
        Bitmap bitmap = imageview.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) imageview.getDrawable()).getBitmap() : null;
        if(bitmap != null){
            fragment.showSaveDialog(bitmap);
        }
        // Returning false leaves the long press unconsumed, so the view may still handle it
        // further.
        return false;
    }
}
