/*
 * Dialog callback that deletes a person-to-person message thread when the right button is pressed.
 * It shows the fragment's loading overlay and sends the delete with the fragment's list handler.
 * confirmDialog is cleared on that button even when talk is null.
 */
package com.talvator.sideproject.ui.message;

import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.Message2;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class MessageDeleteConfirmListener
        implements DialogClickListener {
    final MessageListFragment owner;

    private final Message2 talk;

    MessageDeleteConfirmListener(MessageListFragment fragment, Message2 talk) {
        owner = fragment;
        this.talk = talk;
    }

    @Override
    public void onDialogClick(int buttonId) {
        if (buttonId != R.id.circledeletethemedialog_cancle && buttonId == R.id.circledeletethemedialog_right) {
            if (this.talk != null) {
                // The conversation partner is whichever side is not the current user
                String userId = AppHelper.getUserInfo(owner.appContext).userId.equals(this.talk.destUserId) ? this.talk.srcUserId : this.talk.destUserId;
                this.owner.loadingOverlay.show();
                this.owner.messageApi.deletePersonMessage(this.owner.listHandler, userId, this.talk);
            }
            this.owner.confirmDialog = null;
        }
    }
}
