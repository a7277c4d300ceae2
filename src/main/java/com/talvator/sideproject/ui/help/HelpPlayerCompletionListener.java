package com.talvator.sideproject.ui.help;

import android.media.MediaPlayer;

/**
 * Resets the pending voice state when playback finishes and asks the handler to stop the player.
 */
class HelpPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final HelpDetailHandler handler;

    HelpPlayerCompletionListener(HelpDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        handler.activity.voicePlaying = false;
        // Clearing playingCommentId keeps a late message 4 for the finished clip from playing it
        // again.
        handler.activity.playingCommentId = "";
        handler.activity.handler.sendEmptyMessage(3);
    }
}
