/*
 * When a group name is submitted, shows the loading dialog and asks groupRepository to create the
 * discussion, with the answer going to actionHandler.
 */
package com.talvator.sideproject.ui.message;

import com.talvator.sideproject.ui.newview.GroupNameListener;

class TalkGroupSendListener implements GroupNameListener
{
    final GameTalkGroupListActivity activity;

    TalkGroupSendListener( GameTalkGroupListActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onNameSubmitted( String groupName )
    {
        activity.loadingDialog.show( );
        activity.groupRepository.createDiscussion( activity.actionHandler, groupName );
    }
}
