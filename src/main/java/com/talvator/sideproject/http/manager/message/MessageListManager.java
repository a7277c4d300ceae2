/*
 * Singleton that loads discussion groups and their replies in the background, caches them in a
 * TalkDao and reports to callers through Handler messages tagged WHAT_LIST or WHAT_DETAILS. Each
 * load method first checks connectivity. When offline it replies at once with arg1 3 and queues no
 * work. Otherwise it queues a task on one of two single-thread executors, so list loads and detail
 * loads each run in order without waiting on each other. The tasks reach back into the
 * package-private cache field and the parse methods, which turn a server reply into model objects
 * or null.
 */
package com.talvator.sideproject.http.manager.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.database.TalkDao;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.ChatSession;
import com.talvator.sideproject.model.TopicReply;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListManager extends BaseManager {
    public static final int WHAT_LIST = 1;
    public static final int WHAT_DETAILS = 2;

    private static MessageListManager instance;

    /**
     * Both executors run one task at a time with up to 20 waiting; a submission beyond that is
     * rejected by execute.
     */
    private ThreadPoolExecutor listExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(20));

    private ThreadPoolExecutor detailsExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(20));

    /**
     * Shared by list and details tasks running on two different executor threads; package-private
     * so the tasks can save and query through it.
     */
    TalkDao cache;

    private MessageListManager(Context context) {
        super(context, null);
        cache = new TalkDao(context);
    }

    /**
     * Only the first call's Context builds the instance and its TalkDao; later arguments are
     * ignored.
     */
    public static MessageListManager getInstance(Context context) {
        if (MessageListManager.instance == null) {
            MessageListManager.instance = new MessageListManager(context);
        }

        return MessageListManager.instance;
    }

    /**
     * Returns null when state is not "success", an empty list when data is empty, and throws
     * JSONException when the reply isn't JSON or lacks state or data. Items that
     * ChatSession.fromJson rejects are skipped one by one, so three entries with one bad one yield
     * a list of two.
     */
    public ArrayList parseGameList(String msg) throws JSONException {
        JSONObject jsonObject = new JSONObject(msg);
        String json = jsonObject.getString("state");
        if ("success".equals(json)) {
            ArrayList<ChatSession> list = new ArrayList<ChatSession>();
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                try {
                    ChatSession record = ChatSession.fromJson(obj);
                    list.add(record);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return list;
        } else
            return null;
    }

    /**
     * Same contract as parseGameList, but each data entry becomes a TopicReply.
     */
    public ArrayList parseDiscussionList(String msg) throws JSONException {
        JSONObject jsonObject = new JSONObject(msg);
        String json = jsonObject.getString("state");
        if ("success".equals(json)) {
            ArrayList<TopicReply> list = new ArrayList<TopicReply>();
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                try {
                    TopicReply record = TopicReply.fromJson(obj);
                    list.add(record);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return list;
        } else
            return null;
    }

    /**
     * arg1 carries the status: 0 on success, and every failure path in this package uses 3.
     */
    public void sendResult(Handler handler, final int what, int result) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = result;
        handler.sendMessage(msg);
    }

    public void loadDiscussionList(final Handler handler, final long pageTime, final int pageCount) {
        // Offline callers get a WHAT_LIST failure sent from the calling thread before any task is
        // created.
        if (HttpUtil.isNetworkAvailable(context)) {
            listExecutor.execute(new LoadDiscussionListTask(this, pageTime, pageCount, handler));
        } else {
            sendResult(handler, WHAT_LIST, 3);
        }
    }

    public void loadDiscussionDetails(final Handler handler, final String discussionId, final long pageTime,
            final int pageCount) {
        // Same offline rule for details: a WHAT_DETAILS failure with arg1 3 and no queued task.
        if (HttpUtil.isNetworkAvailable(context)) {
            detailsExecutor.execute(new LoadDiscussionDetailsTask(this, discussionId, pageTime, pageCount, handler));
        } else {
            sendResult(handler, WHAT_DETAILS, 3);
        }
    }
}
