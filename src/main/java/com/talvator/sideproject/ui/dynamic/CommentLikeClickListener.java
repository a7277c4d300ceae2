/*
 * Click handler the comment adapter puts on a row's voice icon, using the activity's
 * voiceCancelled flag as a switch. When the flag is set, it clears the flag and draftText and
 * sends message 3 to the activity handler. When the flag is clear, it sets it, stores this
 * comment's id in draftText and starts VoiceFiles.download of the comment's sound under that id.
 */
package com.talvator.sideproject.ui.dynamic;

import android.view.View;

import com.talvator.sideproject.model.FeedDetail;
import com.talvator.sideproject.voice.VoiceFiles;

class CommentLikeClickListener implements View.OnClickListener {
	private final int position;
	final CommentListAdapter adapter;

	CommentLikeClickListener(CommentListAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (adapter.activity.voiceCancelled) {
			adapter.activity.voiceCancelled = false;
			adapter.activity.draftText = "";
			adapter.activity.handler.sendEmptyMessage(3);
		} else {
			adapter.activity.voiceCancelled = true;
			adapter.activity.draftText = ((FeedDetail) adapter.activity.commentList.get(position)).id;
			VoiceFiles.download(adapter.activity.handler,
					((FeedDetail) adapter.activity.commentList.get(position)).sound,
					((FeedDetail) adapter.activity.commentList.get(position)).id);
		}
	}
}
