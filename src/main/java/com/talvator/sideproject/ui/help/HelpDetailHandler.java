/*
 * Applies every screen change that follows recording, playback and server requests. Messages 0 and
 * 2 end a recording, 1 refreshes the level meter, 3 and 4 stop and start clip playback, 10 fills
 * the screen from the local cache, and 123 to 151 apply the results of the care, comment page,
 * post, adopt and care-list requests. Cases read and write the activity's fields directly,
 * including the static recording state shared with RecordProgressRunnable. Each request object
 * must already hold its result fields when its message arrives, because the case reads them at
 * that point. Care, comment and adopt results can also save the item to localCache and broadcast
 * it with its help id.
 */
package com.talvator.sideproject.ui.help;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talvator.sideproject.R;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.model.HelpComment;

import java.io.File;
import java.io.FileInputStream;

/**
 * Handler for this screen's recording, playback and request-result messages. super() binds it to
 * the Looper of the thread that builds it, so it must be built on the main thread for the view
 * updates below. For the request results (123 to 151), arg1 0 is success and 1 to 4 only toast the
 * request's message.
 */
class HelpDetailHandler extends Handler {

    /**
     * Screen whose views, request objects, lists and player every case reads and changes.
     */
    final HelpDetailActivity activity;

    HelpDetailHandler(final HelpDetailActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Dispatches on msg.what, and any unknown code falls through to default and is ignored. For
     * the request codes, msg.arg1 picks the branch, and an arg1 outside 0 to 4 is ignored as well.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The progress runnable sends message 0 once at the time limit; this guard makes
                // it a no-op when recording has already stopped.
                if (HelpDetailActivity.STATE_RECORDING == HelpDetailActivity.recordState) {
                    // Hides the voice overlay and puts the hold-to-talk button and hint text back
                    // to their idle look before the take is checked.
                    activity.voiceLayout.setVisibility(View.GONE);
                    activity.faceLayout.voiceTextView.setBackgroundResource(R.drawable.yuyin_luzhi_normal);
                    activity.faceLayout.voiceTextView.setText("按住 说话");
                    activity.voiceHintText.setText("手指上划,取消发送");
                    activity.voiceHintText.setBackgroundResource(R.color.transparents);
                    activity.recordPhase = 1;
                    // The recorder is stopped before the length check, so it is stopped whether
                    // the take is then sent or dropped.
                    activity.audioRecorder.stopRecording();
                    // Any state other than STATE_RECORDING ends the RecordProgressRunnable
                    // loop.
                    HelpDetailActivity.recordState = HelpDetailActivity.STATE_IDLE;

                    // recordSeconds holds elapsed seconds (0.2 per 200 ms tick), so a take shorter
                    // than MIN_RECORD_SECONDS is dropped and not sent.
                    if (HelpDetailActivity.recordSeconds < HelpDetailActivity.MIN_RECORD_SECONDS) {
                        HelpDetailActivity.recordState = HelpDetailActivity.STATE_SENDING;
                        Toast.makeText(activity.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    } else {
                        // Example: with MIN_RECORD_SECONDS of 1, a 0.6 s take only shows the
                        // toast, while a 1.2 s take reaches sendVoiceComment.
                        activity.sendVoiceComment();
                    }
                }
                break;
            case 2:
                // Message 2 cancels a take. It stops the recorder and resets recordState as
                // message 0 does, but it touches none of the voice views and sends nothing.
                // Outside STATE_RECORDING it does nothing.
                if (HelpDetailActivity.STATE_RECORDING == HelpDetailActivity.recordState) {
                    activity.recordPhase = 1;
                    activity.audioRecorder.stopRecording();
                    HelpDetailActivity.recordState = HelpDetailActivity.STATE_IDLE;
                    Toast.makeText(activity.getApplicationContext(), "取消录音", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // The player is released only while isPlaying() is true; one that is not playing
                // is left as it is. The field is set to null right after release, so later cases
                // do not call into a released player.
                if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                    activity.mediaPlayer.stop();
                    activity.mediaPlayer.release();
                    activity.mediaPlayer = null;
                }
                break;
            case 1:
                // RecordProgressRunnable stores the latest level in the static amplitude field
                // just before it sends message 1, so updateVoiceLevelIcon reads a value sampled on
                // that background thread.
                activity.updateVoiceLevelIcon();
                break;
            case 4:
                // Message 4 carries the comment id under "id" and a local file path under "url".
                // Without a bundle, nothing plays.
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String messageId = bundle.getString("id");
                    String pathString = bundle.getString("url");
                    // Plays only the voice message still pending; the completion listener resets
                    // playingCommentId to "", so stale ids never match. playingCommentId must be
                    // non-null.
                    if (activity.playingCommentId.equals(messageId)) {
                        try {
                            // Any earlier player is released first, so mediaPlayer drives at most
                            // one clip at a time.
                            if (activity.mediaPlayer != null) {
                                activity.mediaPlayer.release();
                                activity.mediaPlayer = null;
                            }
                            activity.mediaPlayer = new MediaPlayer();
                            File file = new File(pathString);
                            if (file.exists()) {
                                // The stream is closed right after setDataSource. MediaPlayer
                                // takes its own handle to the descriptor during that call, so
                                // closing it here does not cut off playback.
                                FileInputStream fis = new FileInputStream(file);
                                try {
                                    activity.mediaPlayer.setDataSource(fis.getFD());
                                } finally {
                                    fis.close();
                                }
                                // prepare() blocks until the player is ready, so start() only runs
                                // on a prepared player on this handler's thread.
                                activity.mediaPlayer.prepare();
                                activity.mediaPlayer.start();
                                // The listener is attached after start(). On completion it clears
                                // playingCommentId and sends message 3.
                                activity.mediaPlayer
                                        .setOnCompletionListener(new HelpPlayerCompletionListener(this));
                            } else {
                                // A missing file leaves no player behind: the new one is released
                                // and the field is cleared.
                                activity.mediaPlayer.release();
                                activity.mediaPlayer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure in setDataSource, prepare or start lands here. The
                            // half-built player is released, so message 3 and the next message 4
                            // both start from null.
                            if (activity.mediaPlayer != null) {
                                activity.mediaPlayer.release();
                                activity.mediaPlayer = null;
                            }
                        }
                    }
                }
                break;
            case 123:
                Intent intent;
                switch (msg.arg1) {
                    case 0:
                        // Care result. The server's careNum and isCare replace the item's own
                        // values, and zanText's count and selection follow them. The item is then
                        // saved to localCache, the care list is reloaded and a helpZan broadcast
                        // is sent. A null careInfo skips all of this, even on arg1 0.
                        if (activity.careRequest.careInfo != null) {
                            String id = activity.careRequest.careInfo.id;
                            activity.helpItem.careNum = activity.careRequest.careInfo.careNum;
                            activity.helpItem.isCare = activity.careRequest.careInfo.isCare;
                            activity.zanText.setText(activity.helpItem.careNum);
                            // Only the exact string "1" marks the item as cared; any other value,
                            // including null, clears the selection.
                            if ("1".equals(activity.helpItem.isCare)) {
                                activity.zanText.setSelected(true);
                            } else {
                                activity.zanText.setSelected(false);
                            }
                            activity.localCache.saveHelp(activity.helpItem, true);
                            activity.loadCareList();
                            intent = new Intent(AppConfig.helpZan);
                            intent.putExtra("helpid", activity.helpItem.id);
                            intent.putExtra("careNum", activity.helpItem.careNum);
                            intent.putExtra("isCare", activity.helpItem.isCare);
                            activity.sendBroadcast(intent);
                        }
                        break;

                    // Codes 1 to 4 behave the same here: each shows careRequest.message when it is
                    // non-null and changes nothing else.
                    case 1:
                        if (activity.careRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.careRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if (activity.careRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.careRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 3:
                        if (activity.careRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.careRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 4:
                        if (activity.careRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.careRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default:
                        break;
                }
                break;
            case 124:
                // pageIndex, the loading dialog and isLoadingMore are updated before arg1 is
                // checked, so they change on failures as well as on success. isLoadingMore goes
                // back to true here and is cleared below only when a short page arrives.
                activity.pageIndex += 1;
                activity.loadingDialog.dismiss();
                activity.isLoadingMore = true;

                // When the footer is shown, its spinner is replaced by the text view, which the
                // failure branches below fill with a retry or network message.
                if (activity.footView.getVisibility() == View.VISIBLE) {
                    activity.footProgress.setVisibility(View.GONE);
                    activity.footNoData.setVisibility(View.VISIBLE);
                }

                switch (msg.arg1) {
                    case 0:
                        // A page is appended to the end of commentList. An empty or null page adds
                        // nothing and leaves isLoadingMore true.
                        if ((activity.commentListRequest.helpList != null)
                                && (activity.commentListRequest.helpList.size() > 0)) {
                            activity.commentList.addAll(activity.commentListRequest.helpList);
                            activity.adapter.notifyDataSetChanged();
                            // The code treats 20 as the page size. A page of 7 arriving after 20
                            // comments is taken as the last page, so isLoadingMore goes false and
                            // HelpListScrollListener stops calling loadComments.
                            if (activity.commentListRequest.helpList.size() < 20) {
                                activity.isLoadingMore = false;
                            }
                        }
                        break;
                    // Codes 1, 2 and 4 set the footer to the reload text, and code 3 sets it to
                    // the network text. Each of them also shows commentListRequest.message when it
                    // is present.
                    case 1:
                        activity.footNoData.setText("获取失败，重新加载");
                        if (activity.commentListRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.commentListRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        activity.footNoData.setText("获取失败，重新加载");
                        if (activity.commentListRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.commentListRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    /* 网络异常 */
                    case 3:
                        activity.footNoData.setText("网络异常");
                        if (activity.commentListRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.commentListRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        activity.footNoData.setText("获取失败，重新加载");
                        if (activity.commentListRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.commentListRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default:
                        break;
                }

                // The footer only shows once commentList holds 20 or more entries: 27 comments
                // show it, 12 hide it. An empty list shows noCommentText instead.
                if ((activity.commentList != null) && (activity.commentList.size() > 0)) {
                    activity.noCommentText.setVisibility(View.GONE);
                    if (activity.commentList.size() >= 20) {
                        activity.footView.setVisibility(View.VISIBLE);
                    } else {
                        activity.footView.setVisibility(View.GONE);
                    }
                } else {
                    activity.noCommentText.setVisibility(View.VISIBLE);
                }
                break;
            case 10:
                // Message 10 rebuilds the screen from localCache. With an empty helpId, or with no
                // cached item for it, nothing is filled or loaded.
                if (!StringUtils2.isEmpty(activity.helpId)) {
                    activity.helpItem = activity.localCache.findById(activity.helpId);
                    Logger.debug("HelpDetailActivity", "helpModel.distance = "
                            + (activity.helpItem != null ? activity.helpItem.distance : null));
                    if (activity.helpItem != null) {
                        // The null check above guarantees helpItem is set before fillHelpData and
                        // the two loads run. isLoadingMore is set before the first comment load so
                        // that paging can start.
                        activity.fillHelpData();
                        activity.isLoadingMore = true;
                        activity.loadComments(true);
                        activity.loadCareList();
                    }
                }
                break;
            case 125:
                int result = msg.arg1;

                // Same footer swap as in message 124.
                if (activity.footView.getVisibility() == View.VISIBLE) {
                    activity.footProgress.setVisibility(View.GONE);
                    activity.footNoData.setVisibility(View.VISIBLE);
                }

                switch (result) {
                    case 0:
                        // A new reply goes to the top of commentList and the list scrolls to row
                        // 0. The helpNum update below only runs when a reply object is present.
                        if (activity.postRequest.reply != null) {
                            activity.commentList.add(0, activity.postRequest.reply);
                            activity.adapter.notifyDataSetChanged();
                            activity.listView.setSelection(0);

                            // The count only changes when helpNum is numeric, for example "7"
                            // becomes "8". Otherwise the cache save and the broadcast are skipped
                            // too.
                            if (!StringUtils2.isEmpty(activity.helpItem.helpNum)
                                    && StringUtils2.isNumeric(activity.helpItem.helpNum)) {
                                int count = Integer.parseInt(activity.helpItem.helpNum);
                                count += 1;
                                activity.helpItem.helpNum = String.valueOf(count);
                                activity.hanText.setText(activity.helpItem.helpNum);
                                activity.localCache.saveHelp(activity.helpItem, true);

                                intent = new Intent(AppConfig.helpComment);
                                intent.putExtra("helpid", activity.helpItem.id);
                                intent.putExtra("commentNum", activity.helpItem.helpNum);
                                activity.sendBroadcast(intent);
                            }
                        }
                        break;
                    // Codes 1 to 4 only show postRequest.message when it is present.
                    case 1:
                        if (activity.postRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.postRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if (activity.postRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.postRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if (activity.postRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.postRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if (activity.postRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.postRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default:
                        break;
                }

                // This repeats the footer and empty-text rule of message 124, so a first reply
                // hides noCommentText.
                if ((activity.commentList != null) && (activity.commentList.size() > 0)) {
                    activity.noCommentText.setVisibility(View.GONE);
                    if (activity.commentList.size() >= 20) {
                        activity.footView.setVisibility(View.VISIBLE);
                    } else {
                        activity.footView.setVisibility(View.GONE);
                    }
                } else {
                    activity.noCommentText.setVisibility(View.VISIBLE);
                }
                break;
            case 126:
                switch (msg.arg1) {
                    case 0:
                        // Adopt result. The adopted comment is found by the id adoptRequest
                        // returns. An empty id, or an id not in commentList (index -1), changes
                        // nothing.
                        if (!StringUtils2.isEmpty(activity.adoptRequest.helpId)) {
                            int index = activity.indexOfComment(activity.adoptRequest.helpId);
                            if (index != -1) {
                                HelpComment item = (HelpComment) activity.commentList.get(index);
                                item.isAdopt = "1";
                                activity.adapter.notifyDataSetChanged();
                                // The state change, cache save, icon and helpAccept broadcast
                                // happen only on the first adoption. Once state is "1", later
                                // adoptions only mark their comment.
                                if (!"1".equals(activity.helpItem.state)) {
                                    activity.helpItem.state = "1";
                                    activity.localCache.saveHelp(activity.helpItem, true);
                                    activity.cainaIcon.setVisibility(View.VISIBLE);

                                    intent = new Intent(AppConfig.helpAccept);
                                    intent.putExtra("helpid", activity.helpItem.id);
                                    intent.putExtra("state", "1");
                                    activity.sendBroadcast(intent);
                                }
                            }
                        }
                        break;
                    // Codes 1 to 4 only show adoptRequest.message when it is present.
                    case 1:
                        if (activity.adoptRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.adoptRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if (activity.adoptRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.adoptRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if (activity.adoptRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.adoptRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if (activity.adoptRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.adoptRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default:
                        break;
                }
                break;
            case 151:
                switch (msg.arg1) {
                    case 0:
                        // The more button appears when the care list has more than 3 entries, for
                        // example 5. This branch shows the button but does not hide it for a
                        // shorter list, and it sets all four head images whatever the list size.
                        if (activity.careListRequest.careList != null) {
                            if (activity.careListRequest.careList.size() > 3) {
                                activity.careMoreButton.setVisibility(View.VISIBLE);
                            }
                            activity.setHeadImage(1, activity.carePic1);
                            activity.setHeadImage(2, activity.carePic2);
                            activity.setHeadImage(3, activity.carePic3);
                            activity.setHeadImage(4, activity.carePic4);
                        }
                        break;
                    // Codes 1 to 4 only show careListRequest.message when it is present.
                    case 1:
                        if (activity.careListRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.careListRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if (activity.careListRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.careListRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if (activity.careListRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.careListRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if (activity.careListRequest.message != null) {
                            Toast.makeText(activity.getApplicationContext(),
                                    activity.careListRequest.message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }
}
