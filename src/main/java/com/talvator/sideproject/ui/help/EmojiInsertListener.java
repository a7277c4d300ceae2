/*
 * Passes each text handed to send() unchanged to the activity's postComment, and does nothing
 * else.
 */
package com.talvator.sideproject.ui.help;

import com.talvator.sideproject.ui.newview.face.OnSendListener;

class EmojiInsertListener implements OnSendListener {

    final HelpDetailActivity activity;

    EmojiInsertListener(HelpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void send(String text) {
        activity.postComment(text);
    }
}
