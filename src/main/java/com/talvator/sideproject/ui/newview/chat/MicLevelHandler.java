/*
 * Runs on the looper that was current when the layout created it, and shows
 * MIC_LEVEL_IMAGES[msg.what], so what must be 0 to 3.
 */
package com.talvator.sideproject.ui.newview.chat;

import android.os.Handler;
import android.os.Message;

class MicLevelHandler extends Handler {

    final SendMassageRelativeLayout layout;

    MicLevelHandler(SendMassageRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        layout.micImage.setImageResource(SendMassageRelativeLayout.MIC_LEVEL_IMAGES[msg.what]);
    }

}
