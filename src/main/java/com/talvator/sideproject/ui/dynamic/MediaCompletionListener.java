/*
 * When playback ends, clears the comment activity's voiceCancelled flag and draftText. It then
 * sends empty message 3 to that activity's handler, which it reaches through the CommentHandler
 * host.
 */
package com.talvator.sideproject.ui.dynamic;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    
    final CommentHandler host;
    
    MediaCompletionListener(CommentHandler host)
    {
    	this.host = host;
    }

	@Override
	public void onCompletion(MediaPlayer player)
	{
		host.commentActivity.voiceCancelled = false;
		host.commentActivity.draftText = "";
		host.commentActivity.handler.sendEmptyMessage(3);
	}
    
}
