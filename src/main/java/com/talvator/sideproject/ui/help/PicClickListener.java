/*
 * Tapping a picture page sends what=1 to the picture activity's handler; in PicHandler, 1 closes
 * the activity.
 */
package com.talvator.sideproject.ui.help;

import android.view.View;

class PicClickListener implements View.OnClickListener{
    final PicPageFragment fragment;

    PicClickListener(PicPageFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.handler.sendEmptyMessage(1);
    }
}
