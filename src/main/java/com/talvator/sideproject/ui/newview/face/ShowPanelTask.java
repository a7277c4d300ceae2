/*
 * Makes FaceLayout's emoji panel visible; posted with a delay after the keyboard is asked to hide.
 */
package com.talvator.sideproject.ui.newview.face;

import android.view.View;

class ShowPanelTask implements Runnable {
    final FaceLayout layout;

    ShowPanelTask(FaceLayout layout) {
        this.layout = layout;
    }

    public void run() {
        layout.contentLayout.setVisibility(View.VISIBLE);
    }
}
