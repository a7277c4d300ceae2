/*
 * For any message it receives, shows the save-success toast on the thread that built this handler.
 */
package com.talvator.sideproject.ui.help;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SaveToastHandler extends Handler {
    final PicPageFragment fragment;

    SaveToastHandler(PicPageFragment frag) {
        fragment = frag;
    }

    @Override
    public void handleMessage(Message msg) {
        // A detached fragment has no activity to show the toast in, so the message is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        Toast.makeText(fragment.getActivity(), "图片保存成功!", Toast.LENGTH_LONG).show();
    }
}
