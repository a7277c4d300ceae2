/*
 * Handles the buttons of the delete dialog in GameTalkGroupListActivity. One button asks
 * groupRepository to delete the selected discussion, with the answer going to actionHandler. The
 * other closes the dialog and drops it.
 */
package com.talvator.sideproject.ui.message;

import com.talvator.sideproject.R;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.ui.newview.listener.DialogClickListener;

class TalkGroupDialogListener implements DialogClickListener
{
    final GameTalkGroupListActivity activity;

    TalkGroupDialogListener( GameTalkGroupListActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onDialogClick( int btnId )
    {
        if ( btnId == R.id.feedcheckdialog_button_pic )
        {
            // With no discussion selected, this button does nothing and the dialog stays open.
            if ( activity.selectedTalk != null )
            {
                Logger.d( "GameTalkGroupListActivity", "mTalkGroup.talkId = " + activity.selectedTalk.id );
                activity.groupRepository.deleteDiscussion( activity.actionHandler, activity.selectedTalk.id );
            }
        }
        else if ( btnId == R.id.feedcheckdialog_button_camera )
        {
            activity.deleteDialog.dismiss( );
            // Dropping the reference after dismissing lets the activity create a fresh dialog the
            // next time.
            activity.deleteDialog = null;
        }
    }
}
