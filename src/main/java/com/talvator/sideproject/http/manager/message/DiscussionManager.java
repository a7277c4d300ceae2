/*
 * Process-wide singleton that turns discussion actions from callers into background tasks and
 * delivers their outcomes as Handler messages. Create and delete share one single-thread executor,
 * while replies use a second one. Tasks within each executor run one at a time in submission
 * order, and a queued reply does not wait behind list changes. Each task calls back into
 * sendResult with a what code and an arg1 status.
 */
package com.talvator.sideproject.http.manager.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.http.manager.BaseManager;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DiscussionManager extends BaseManager {
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    /**
     * Delete results use their own what codes (100 and 101), apart from the create and reply codes
     * (0 and 1).
     */
    public static final int RESULT_DELETE_OK = 100;
    public static final int RESULT_DELETE_FAILED = 101;

    private static DiscussionManager instance;

    /**
     * One core and one maximum thread with a queue bounded at 20: one task runs while up to 20
     * wait. A 22nd pending submission is rejected by the default policy, which throws
     * RejectedExecutionException from execute.
     */
    private ThreadPoolExecutor listExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(20));

    private ThreadPoolExecutor sendExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(20));

    private DiscussionManager(Context context) {
        super(context, null);
    }

    /**
     * Only the Context from the first call builds the instance; the argument of every later call
     * is ignored.
     */
    public static DiscussionManager getInstance(Context context) {
        if (DiscussionManager.instance == null) {
            DiscussionManager.instance = new DiscussionManager(context);
        }

        return DiscussionManager.instance;
    }

    /**
     * The what field names the result kind and arg1 carries the status. Handler must be non-null,
     * and the message is handled on that Handler's looper thread, not the calling one.
     */
    public void sendResult(Handler handler, final int what, int result) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = result;
        handler.sendMessage(msg);
    }

    public void deleteDiscussion(final Handler handler, final String discussionId) {
        listExecutor.execute(new DeleteDiscussionTask(this, discussionId, handler));
    }

    public void postReply(final Handler handler, final String content, final String discussionId) {
        sendExecutor.execute(new SendDiscussionTask(this, discussionId, content, handler));
    }

    public void createDiscussion(final Handler handler, final String title) {
        listExecutor.execute(new CreateDiscussionTask(this, title, handler));
    }
}
