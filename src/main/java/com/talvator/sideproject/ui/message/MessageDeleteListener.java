/*
 * Dialog callback for deleting a system message. Only the right button acts: it shows the
 * fragment's loading overlay, calls deleteSystemMessage with the fragment's list handler, and
 * clears confirmDialog. Other buttons do nothing.
 */
package com.talvator.sideproject.ui.message;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.Message2;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class MessageDeleteListener
        implements DialogClickListener {
    final MessageListFragment owner;

    private final Message2 talk;

    MessageDeleteListener(MessageListFragment fragment, Message2 talk) {
        owner = fragment;
        this.talk = talk;
    }

    @Override
    public void onDialogClick(int buttonId) {
        if (buttonId != R.id.circledeletethemedialog_cancle && buttonId == R.id.circledeletethemedialog_right) {
            if (talk != null) {
                owner.loadingOverlay.show();
                owner.messageApi.deleteSystemMessage(owner.listHandler, talk);
            }
            owner.confirmDialog = null;
        }
    }
}
