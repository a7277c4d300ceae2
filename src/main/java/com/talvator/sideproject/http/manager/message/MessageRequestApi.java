/*
 * Process-wide entry point for message requests. Each public method queues a task on one of three
 * single-thread executors; each task posts over HTTP, parses the reply with a parse method here,
 * and answers the caller's Handler with a MSG_ code, arg1 0 on success and 3 on failure.
 * Direct-chat loads have their own queue and system lists another, while the person list, deletes
 * and read updates share generalExecutor, so tasks in one queue run one at a time in submission
 * order. The three load methods check the network first and report failure at once when offline.
 * The MessageDao cache is shared with LoadDirectMessagesTask, and getInstance is the only way to
 * build the object.
 */
package com.talvator.sideproject.http.manager.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.database.MessageDao;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.http.manager.BaseManager;
import com.talvator.sideproject.model.Message2;
import com.talvator.sideproject.model.MessageDateComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageRequestApi extends BaseManager {

    protected static final String TAG = "ReceiveMessageHttpRequestApi";

    public ArrayList personMessages = new ArrayList<>();

    public ArrayList systemMessages = new ArrayList<>();

    /**
     * The MSG_ values go into what; on success a task sets arg1 to 0 and obj to its payload, and
     * every failure path uses sendResult with arg1 3.
     */
    public static final int MSG_PERSON_LIST = 1;

    public static final int MSG_SYSTEM_LIST = 2;

    public static final int MSG_DIRECT_LIST = 3;

    public static final int MSG_DELETE_PERSON = 4;

    public static final int MSG_UPDATE_READ = 5;

    public static final int MSG_DELETE_SYSTEM = 6;

    /**
     * One worker thread and room for 20 waiting tasks; ThreadPoolExecutor's default policy makes
     * execute throw RejectedExecutionException beyond that, e.g. a 22nd task submitted while one
     * runs and 20 wait.
     */
    private ThreadPoolExecutor directExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(20));

    private ThreadPoolExecutor generalExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(20));

    private ThreadPoolExecutor systemExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(20));

    /**
     * Package-private so LoadDirectMessagesTask can clear, save and read the cached chats.
     */
    MessageDao cache;

    public static MessageRequestApi instance;


    private MessageRequestApi(Context context) {
        super(context, null);
        cache = new MessageDao(context);
    }

    /**
     * Builds the instance on the first call only; later calls ignore their context and return the
     * object made with the first one.
     */
    public static MessageRequestApi getInstance(Context context) {
        if (instance == null) {
            instance = new MessageRequestApi(context);
        }
        return instance;
    }

    /**
     * 加载用户私信列表
     */
    public void loadPersonList(final Handler handler) {

        // When offline, no task is queued and the failure message is sent from the calling thread.
        if (HttpUtil.isNetworkAvailable(context)) {
            generalExecutor.execute(new LoadPersonListTask(this, handler));
        } else {
            sendResult(handler, MSG_PERSON_LIST, 3);
        }

    }

    /**
     * The message carries no obj, so a handler must not read obj when arg1 is 3.
     */
    public void sendResult(final Handler handler, int what, int arg1) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }

    /**
     * 获取用户私信列表
     */
    public ArrayList parseMessageItems(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object or lacks state or data; the
        // calling tasks catch it and report failure.
        JSONObject obj = new JSONObject(json);
        String state = obj.getString("state");
        if ("success".endsWith(state)) {
            ArrayList list = new ArrayList();
            JSONArray array = obj.getJSONArray("data");
            int length = array.length();

            for (int i = 0; i < length; i++) {
                obj = array.getJSONObject(i);
                // A bad entry is logged and skipped, so it shortens the list instead of failing
                // the parse; 5 entries with one bad entry give 4.
                try {
                    Message2 message = Message2.fromJson(obj);
                    list.add(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * 删除系统通知
     */
    public void deleteSystemMessage(final Handler handler, final Message2 message) {
        // Unlike the load methods, this queues the task without checking the network first.
        generalExecutor.execute(new DeleteSystemMessageTask(this, message, handler));
    }

    /**
     * 加载私信聊天
     */
    public void loadDirectMessages(final Handler handler, final String destUserId, final long pageCurMaxTime, final int pageCount) {
        if (HttpUtil.isNetworkAvailable(context)) {
            // Pages of one chat share the direct queue, so a refresh and a next-page load run one
            // after the other, never together.
            directExecutor.execute(new LoadDirectMessagesTask(this, destUserId, pageCurMaxTime, pageCount, handler));
        } else {
            sendResult(handler, MessageRequestApi.MSG_DIRECT_LIST, 3);
        }
    }

    /**
     * 获取用户私信
     */
    public ArrayList parseMessages(String json) throws JSONException {
        // Same parse as parseMessageItems, used by LoadDirectMessagesTask; entries stay in server
        // order.
        JSONObject obj = new JSONObject(json);
        String state = obj.getString("state");

        if ("success".endsWith(state)) {
            ArrayList list = new ArrayList<>();

            JSONArray array = obj.getJSONArray("data");
            int length = array.length();

            for (int i = 0; i < length; i++) {
                obj = array.getJSONObject(i);
                try {
                    Message2 message = Message2.fromJson(obj);
                    list.add(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * 删除用户私信
     */
    public void deletePersonMessage(final Handler handler, final String destUserId, final Message2 message) {
        Logger.debug(TAG, "message.body000= " + message.content);
        generalExecutor.execute(new DeleteDirectMessageTask(this, destUserId, message, handler));
    }

    /**
     * 获取系统消息列表
     */
    public void loadSystemMessages(final Handler handler, final int pageNumber, final int pageCount) {

        if (HttpUtil.isNetworkAvailable(context)) {
            systemExecutor.execute(new LoadSystemMessagesTask(this, pageNumber, pageCount, handler));
        } else {
            sendResult(handler, MessageRequestApi.MSG_SYSTEM_LIST, 3);
        }
    }

    /**
     * 更新消息状态
     */
    public void updateReadState(final Handler handler, final String destUserId, final Message2 message) {
        // Goes to generalExecutor, so it waits behind any queued person-list load or delete.
        generalExecutor.execute(new UpdateReadStateTask(this, destUserId, message, handler));
    }

    /**
     * 获取系统消息
     */
    public ArrayList parseSortedMessages(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        String state = obj.getString("state");

        if ("success".endsWith(state)) {
            ArrayList list = new ArrayList();
            JSONArray array = obj.getJSONArray("data");
            int length = array.length();

            for (int i = 0; i < length; i++) {
                obj = array.getJSONObject(i);
                try {
                    Message2 message = Message2.fromJson(obj);
                    list.add(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only this parser sorts; parseMessages and parseMessageItems keep the server's order.
            Collections.sort(list, new MessageDateComparator());
            return list;
        } else {
            return null;
        }
    }
}
