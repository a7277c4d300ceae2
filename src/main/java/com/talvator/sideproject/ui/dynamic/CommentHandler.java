/*
 * Turns messages into UI changes on FeedCommentListActivity: stopping and cancelling voice
 * recording, amplitude ticks, voice playback, replies from the comment loader, comment poster,
 * like loader and report loader, and share results. Each reply's outcome arrives in arg1, and in
 * the comment, post and like branches 0 takes the success path. The data itself is read from the
 * loader's fields, so a reply must be posted only after the loader has filled them. Voice state
 * lives in static fields of FeedCommentListActivity, so every instance of that activity reads and
 * writes the same state.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.util.text.StringUtils2;

import java.io.File;
import java.io.FileInputStream;

/**
 * 评论界面消息句柄
 */
class CommentHandler extends Handler {
    /**
     * This is the activity whose views, lists, loaders and player every branch reads and changes.
     */
    final FeedCommentListActivity commentActivity;
    CommentHandler(FeedCommentListActivity commentActivity) {
        this.commentActivity = commentActivity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Ends a recording, but only while voiceState is stateRecording, so a repeated stop
            // message does nothing. The record layout is hidden and the talk button and hint are
            // reset before stopRecording.
            case 0:
                if (FeedCommentListActivity.voiceState == FeedCommentListActivity.stateRecording) {
                    // 录音停止
                    commentActivity.voiceRecordLayout
                            .setVisibility(View.GONE);
                    // 发送录音
                    commentActivity.faceLayout.voiceTextView.setBackgroundResource(R.drawable.yuyin_luzhi_normal);
                    commentActivity.faceLayout.voiceTextView.setText("按住 说话");
                    commentActivity.voiceHintText.setText("手指上划,取消发送");
                    commentActivity.voiceHintText.setBackgroundResource(R.color.transparents);
                    commentActivity.voiceTouchState = 1;
                    commentActivity.voiceRecorder.stopRecording();
                    // The state moves to stateSending first and drops back to stateIdle only when
                    // the clip is too short. For example, if voiceSeconds is 1 and voiceStep is 2,
                    // the too-short toast shows and nothing is sent; otherwise sendVoiceComment
                    // runs with the state still at stateSending.
                    FeedCommentListActivity.voiceState = FeedCommentListActivity.stateSending;
                    if (FeedCommentListActivity.voiceSeconds < FeedCommentListActivity.voiceStep) {
                        FeedCommentListActivity.voiceState = FeedCommentListActivity.stateIdle;
                        Toast.makeText(commentActivity.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    } else {
                        commentActivity.sendVoiceComment();
                    }
                }
                break;
            case 1:
                commentActivity.updateVoiceAmplitude();
                break;
            // Cancels a recording: the recorder stops and the cancel toast shows without any send.
            // Unlike the stop branch, this leaves voiceRecordLayout and the button text as they
            // are, and voiceState ends at stateSending.
            case 2:
                if (FeedCommentListActivity.voiceState == FeedCommentListActivity.stateRecording) {
                    // 取消录音
                    commentActivity.voiceTouchState = 1;
                    commentActivity.voiceRecorder.stopRecording();
                    FeedCommentListActivity.voiceState = FeedCommentListActivity.stateSending;
                    Toast.makeText(commentActivity.getApplicationContext(), "取消录音", Toast.LENGTH_SHORT).show();
                }
                break;
            // The player is stopped, released and cleared only while it is playing. A player that
            // has finished, or was never started, keeps its reference.
            case 3:
                if (commentActivity.mediaPlayer != null) {
                    if (commentActivity.mediaPlayer.isPlaying()) {
                        commentActivity.mediaPlayer.stop();
                        commentActivity.mediaPlayer.release();
                        commentActivity.mediaPlayer = null;
                    }
                }
                break;
            // Plays the clip named by the bundle's "id" and "url" extras. Nothing happens if the
            // bundle is null or if the id does not equal draftText.
            case 4:
                Bundle audioBundle = msg.getData();
                if (audioBundle != null) {
                    String audio_id = audioBundle.getString("id");
                    String audio_url = audioBundle.getString("url");

                    // 播放语音
                    if (commentActivity.draftText.equals(audio_id)) {
                        try {
                            // Any earlier player is released first, so only one MediaPlayer is
                            // held at a time.
                            if (commentActivity.mediaPlayer != null) {
                                commentActivity.mediaPlayer.release();
                                commentActivity.mediaPlayer = null;
                            }
                            commentActivity.mediaPlayer = new MediaPlayer();

                            File file = new File(audio_url);
                            // If the file is missing, mediaPlayer is left holding a fresh,
                            // unprepared player.
                            if (file.exists()) {
                                FileInputStream fis = new FileInputStream(file);

                                // The stream is closed in finally, so a failing prepare or start
                                // still closes it. The exception then reaches the outer catch,
                                // which only prints it.
                                try {
                                    commentActivity.mediaPlayer.setDataSource(fis.getFD());
                                    commentActivity.mediaPlayer.prepare();
                                    commentActivity.mediaPlayer.start();
                                } finally {
                                    fis.close();
                                }

                                // The completion listener is attached after start and wraps this
                                // handler.
                                commentActivity.mediaPlayer
                                        .setOnCompletionListener(new MediaCompletionListener(this));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                break;
            // Comment page reply. The loading dialog closes and commentNeedLoad is set back to
            // true on every reply; only a short successful batch below clears it again.
            case 112:
                commentActivity.loadingDialog.dismiss();
                commentActivity.commentNeedLoad = true;
                // If the footer is showing, its spinner is swapped for the text line, which the
                // error cases then fill in.
                if (commentActivity.commentFooter.getVisibility() == View.VISIBLE) {
                    commentActivity.commentFooterProgress.setVisibility(View.GONE);
                    commentActivity.commentFooterEmptyText.setVisibility(View.VISIBLE);
                }
                switch (msg.arg1) {
                    case 0:
                        // Success appends the loader's batch and advances commentPageNo only when
                        // the batch has items; a batch under 20 clears commentNeedLoad. For
                        // example, 12 new comments are appended, the page advances and
                        // commentNeedLoad becomes false. A null or empty batch changes nothing.
                        if (commentActivity.commentLoader.comments != null && commentActivity.commentLoader.comments.size() > 0) {
                            commentActivity.commentList.addAll(commentActivity.commentLoader.comments);
                            commentActivity.commentAdapter.notifyDataSetChanged();
                            commentActivity.commentPageNo += 1;
                            if(commentActivity.commentLoader.comments.size() < 20){
                                commentActivity.commentNeedLoad = false;
                            }
                        }
                        break;
                    // Codes 1, 2 and 4 set the retry text and code 3 sets the network text. Each
                    // toasts the loader's errorMessage when it is set.
                    case 1:
                        commentActivity.commentFooterEmptyText.setText("获取失败，重新加载");
                        if (commentActivity.commentLoader.errorMessage != null) {
                            Toast.makeText(commentActivity.getApplicationContext(),
                                    commentActivity.commentLoader.errorMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        commentActivity.commentFooterEmptyText.setText("获取失败，重新加载");
                        if (commentActivity.commentLoader.errorMessage != null) {
                            Toast.makeText(commentActivity.getApplicationContext(),
                                    commentActivity.commentLoader.errorMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        commentActivity.commentFooterEmptyText.setText("网络异常");
                        if (commentActivity.commentLoader.errorMessage != null) {
                            Toast.makeText(commentActivity.getApplicationContext(),
                                    commentActivity.commentLoader.errorMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        commentActivity.commentFooterEmptyText.setText("获取失败，重新加载");
                        if (commentActivity.commentLoader.errorMessage != null) {
                            Toast.makeText(commentActivity.getApplicationContext(),
                                    commentActivity.commentLoader.errorMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
                // Visibility is decided from the whole list, not the batch. An empty list shows
                // commentEmptyText, and the footer appears only once the list holds at least 20
                // items: 35 comments show it, 19 hide it.
                if (commentActivity.commentList == null
                        || commentActivity.commentList.size() <= 0) {
                    commentActivity.commentEmptyText.setVisibility(View.VISIBLE);
                } else {
                    commentActivity.commentEmptyText.setVisibility(View.GONE);
                    if(commentActivity.commentList.size() >= 20){
                        commentActivity.commentFooter.setVisibility(View.VISIBLE);
                    }else{
                        commentActivity.commentFooter.setVisibility(View.GONE);
                    }
                }
                break;
            // Post reply. Success inserts the new comment at index 0 and scrolls to the top;
            // errors only toast commentPoster.errorMessage when it is set.
            case 113:
                int postResult = msg.arg1;
                if (commentActivity.commentFooter.getVisibility() == View.VISIBLE) {
                    commentActivity.commentFooterProgress.setVisibility(View.GONE);
                    commentActivity.commentFooterEmptyText.setVisibility(View.VISIBLE);
                }
                switch (postResult) {
                    case 0:
                        if (commentActivity.commentPoster.comment != null) {
                            commentActivity.commentList.add(0, commentActivity.commentPoster.comment);
                            commentActivity.commentAdapter.notifyDataSetChanged();
                            commentActivity.commentListView.setSelection(0);
                            // The counter is bumped only when feed exists and commentCount is a
                            // non-empty numeric string, e.g. "7" becomes "8". Otherwise the count
                            // text, the stored feed and the broadcast are all skipped, though the
                            // comment stays in the list.
                            if (commentActivity.feed != null && !StringUtils2.isEmpty(commentActivity.feed.commentCount) && StringUtils2.isNumeric(commentActivity.feed.commentCount)) {
                                int number = Integer.parseInt(commentActivity.feed.commentCount);
                                number++;
                                commentActivity.feed.commentCount = String.valueOf(number);
                                commentActivity.commentCountText.setText(commentActivity.feed.commentCount);
                                // A resourceFlag of 0 saves through feedDao and any other value
                                // through resourceFeedDao; both are called with true.
                                if(commentActivity.resourceFlag == 0){
                                    commentActivity.feedDao.saveFeed(commentActivity.feed,true);
                                }else{
                                    commentActivity.resourceFeedDao.save(commentActivity.feed,true);
                                }
                                // Sends AppConfig.feedComment with the feed id and the new count
                                // to any receiver registered for that action.
                                Intent commentIntent = new Intent(AppConfig.feedComment);
                                commentIntent.putExtra("feedid",commentActivity.feed.id);
                                commentIntent.putExtra("commentNum",commentActivity.feed.commentCount);
                                commentActivity.sendBroadcast(commentIntent);
                            }
                        }
                        break;
                    case 1:
                        if (commentActivity.commentPoster.errorMessage != null) {
                            Toast.makeText(commentActivity.getApplicationContext(),
                                    commentActivity.commentPoster.errorMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if (commentActivity.commentPoster.errorMessage != null) {
                            Toast.makeText(commentActivity.getApplicationContext(),
                                    commentActivity.commentPoster.errorMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if (commentActivity.commentPoster.errorMessage != null) {
                            Toast.makeText(commentActivity.getApplicationContext(),
                                    commentActivity.commentPoster.errorMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if (commentActivity.commentPoster.errorMessage != null) {
                            Toast.makeText(commentActivity.getApplicationContext(),
                                    commentActivity.commentPoster.errorMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
                // Applies the same empty-text and footer rule as the comment page reply, to the
                // list after the insert.
                if (commentActivity.commentList == null
                        || commentActivity.commentList.size() <= 0) {
                    commentActivity.commentEmptyText.setVisibility(View.VISIBLE);
                } else {
                    commentActivity.commentEmptyText.setVisibility(View.GONE);
                    if(commentActivity.commentList.size() >= 20){
                        commentActivity.commentFooter.setVisibility(View.VISIBLE);
                    }else{
                        commentActivity.commentFooter.setVisibility(View.GONE);
                    }
                }
                break;
            // Like page reply. likePageNo advances on every reply whatever arg1 is, unlike
            // commentPageNo, which moves only on a non-empty success batch. likeNeedLoad is reset
            // to true and cleared by a success batch under 20.
            case 117:
                commentActivity.likePageNo += 1;
                commentActivity.loadingDialog.dismiss();
                commentActivity.likeNeedLoad = true;
                if (commentActivity.likeFooter.getVisibility() == View.VISIBLE) {
                    commentActivity.likeFooterProgress.setVisibility(View.GONE);
                    commentActivity.likeFooterEmptyText.setVisibility(View.VISIBLE);
                }
                switch (msg.arg1) {
                    case 0:
                        if (commentActivity.likeLoader.praises != null && commentActivity.likeLoader.praises.size() > 0) {
                            commentActivity.likeList.addAll(commentActivity.likeLoader.praises);
                            commentActivity.likeAdapter.notifyDataSetChanged();
                            if(commentActivity.likeLoader.praises.size() < 20){
                                commentActivity.likeNeedLoad = false;
                            }
                        }
                        break;
                    case 1:
                        commentActivity.likeFooterEmptyText.setText("获取失败，重新加载");
                        if (commentActivity.likeLoader.errorMessage != null) {
                            Toast.makeText(commentActivity.getApplicationContext(),
                                    commentActivity.likeLoader.errorMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        commentActivity.likeFooterEmptyText.setText("获取失败，重新加载");
                        if (commentActivity.likeLoader.errorMessage != null) {
                            Toast.makeText(commentActivity.getApplicationContext(),
                                    commentActivity.likeLoader.errorMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        commentActivity.likeFooterEmptyText.setText("网络异常");
                        if (commentActivity.likeLoader.errorMessage != null) {
                            Toast.makeText(commentActivity.getApplicationContext(),
                                    commentActivity.likeLoader.errorMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        commentActivity.likeFooterEmptyText.setText("获取失败，重新加载");
                        if (commentActivity.likeLoader.errorMessage != null) {
                            Toast.makeText(commentActivity.getApplicationContext(),
                                    commentActivity.likeLoader.errorMessage,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
                // Uses the same empty-text and 20-item footer rule as the comments, applied to
                // likeList.
                if (commentActivity.likeList == null || commentActivity.likeList.size() <= 0) {
                    commentActivity.likeEmptyText.setVisibility(View.VISIBLE);
                } else {
                    commentActivity.likeEmptyText.setVisibility(View.GONE);
                    if(commentActivity.likeList.size() >= 20){
                        commentActivity.likeFooter.setVisibility(View.VISIBLE);
                    }else{
                        commentActivity.likeFooter.setVisibility(View.GONE);
                    }
                }
                break;
            // Report reply. The loading dialog closes and reportLoader.errorMessage is toasted:
            // for arg1 0 without a null check, for 1 to 4 only when set, and for any other value
            // not at all.
            case 165:
                commentActivity.loadingDialog.dismiss();
                switch (msg.arg1) {
                    case 0:
                        Toast.makeText(commentActivity,commentActivity.reportLoader.errorMessage,Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        if (commentActivity.reportLoader.errorMessage != null) {
                            Toast.makeText(commentActivity,commentActivity.reportLoader.errorMessage,Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if (commentActivity.reportLoader.errorMessage != null) {
                            Toast.makeText(commentActivity,commentActivity.reportLoader.errorMessage,Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if (commentActivity.reportLoader.errorMessage != null) {
                            Toast.makeText(commentActivity,commentActivity.reportLoader.errorMessage,Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if (commentActivity.reportLoader.errorMessage != null) {
                            Toast.makeText(commentActivity,commentActivity.reportLoader.errorMessage,Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Share messages: 200 asks the activity to show its share UI, and 201 closes
            // shareDialog and toasts the success text.
            case 200:{
                commentActivity.showFeedShare();
                break;
            }
            case 201:{
                commentActivity.shareDialog.dismiss();
                Toast.makeText(commentActivity.getApplicationContext(), "分享成功", Toast.LENGTH_SHORT)
                        .show();
                break;
            }
            default:
                break;
        }
    }
}
