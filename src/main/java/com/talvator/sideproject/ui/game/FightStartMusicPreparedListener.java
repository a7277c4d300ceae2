/*
 * Marks the activity's music as prepared once the MediaPlayer is ready, and starts it unless it is
 * already playing.
 */
package com.talvator.sideproject.ui.game;

import android.media.MediaPlayer;

class FightStartMusicPreparedListener implements MediaPlayer.OnPreparedListener {
    final FightStartActivity activity;

    FightStartMusicPreparedListener(final FightStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        activity.musicPrepared = true;
        if (!activity.musicPlayer.isPlaying()) {
            activity.musicPlayer.start();
        }
    }

}
