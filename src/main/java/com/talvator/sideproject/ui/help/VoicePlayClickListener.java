/*
 * Toggles voice playback for one comment row through state held on the detail activity. A click
 * during playback clears the flag and id and sends handler message 3; otherwise it marks this
 * comment as playing and starts downloading its sound through VoiceFiles.
 */
package com.talvator.sideproject.ui.help;

import android.view.View;

import com.talvator.sideproject.model.HelpComment;
import com.talvator.sideproject.voice.VoiceFiles;

class VoicePlayClickListener implements View.OnClickListener {

    final HelpDetailAdapter adapter;
    private final int position;

    VoicePlayClickListener(HelpDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The flag is shared by the whole activity, so a click on any row's icon during playback
        // stops playback instead of switching to that row.
        if (adapter.activity.voicePlaying) {

            adapter.activity.voicePlaying = false;
            adapter.activity.playingCommentId = "";
            adapter.activity.handler.sendEmptyMessage(3);
        }
        else {

            adapter.activity.voicePlaying = true;
            adapter.activity.playingCommentId = ((HelpComment) adapter.activity.commentList.get(position)).id;

            VoiceFiles.download(adapter.activity.handler, ((HelpComment) adapter.activity.commentList.get(position)).sound, ((HelpComment) adapter.activity.commentList.get(position)).id);
        }
    }
}
