/*
 * Keeps chat messages in three tables, message, message_group and message_system, written with the
 * same column keys. Save methods insert Message2 rows in a transaction and then send a change
 * notification on contentUri through the stored Context; clear methods empty one table without
 * notifying; get methods read a table, or one conversation in message, back through toMessage.
 * Each call opens a handle from the inherited helper into the shared database field and closes it
 * before returning. Nothing here catches exceptions, so failures reach the caller, after finally
 * has ended the transaction and closed the handle where there is one.
 */
package com.talvator.sideproject.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talvator.sideproject.model.Message2;

import java.util.ArrayList;

/**
 * 消息数据库操作类
 *
 */
public class MessageDao extends BaseDao {

    /**
     * 消息的uri
     */
    public static final Uri contentUri = Uri.parse("content://" + MessageDao.class.getCanonicalName() + "/message");
    /**
     * 用于通知数据变化的Context
     */
    private Context context;

    public MessageDao(Context context) {
        super(context);
        // Kept for getContentResolver in the save methods; the clear and get methods do not use
        // it.
        this.context = context;
    }

    /**
     * 将Cursor当前行的值转化为Message2
     */
    public Message2 toMessage(Cursor cursor) {
        // Columns are found by name, so this reads rows from any of the three tables whatever
        // their column order. The row's id column goes into type while msgId becomes the message
        // id; the save methods never set id, so type holds whatever the table stored there.
        Message2 message = new Message2();
        message.type = (cursor.getInt(cursor.getColumnIndex("id")));
        message.id = (cursor.getString(cursor.getColumnIndex("msgId")));
        message.srcUserId = (cursor.getString(cursor.getColumnIndex("fromId")));
        message.nickname = (cursor.getString(cursor.getColumnIndex("fromName")));
        message.content = (cursor.getString(cursor.getColumnIndex("body")));
        message.createdAt = cursor.getLong(cursor.getColumnIndex("date"));
        message.destUserId = (cursor.getString(cursor.getColumnIndex("toUserId")));
        message.headPhoto = cursor.getString(cursor.getColumnIndex("photoUrl"));
        return message;
    }

    /**
     * 清空message_group表
     */
    public void clearGroup() {
        // Opened and begun before the try, so a failure there propagates without the finally
        // running.
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            database.delete("message_group", null, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    /**
     * Inserts a single message into the message table in its own transaction; as in the list
     * savers, the id column is not set.
     */
    public void saveMessage(Message2 message) {
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("fromId", message.srcUserId);
            values.put("toUserId", message.destUserId);
            values.put("photoUrl", message.headPhoto);
            values.put("fromName", message.nickname);
            values.put("msgId", message.id);
            values.put("body", message.content);
            values.put("date", message.createdAt);
            database.insert("message", null, values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        // Runs only if no exception escaped the try, so observers of contentUri are told after the
        // row is committed and the handle closed.
        context.getContentResolver().notifyChange(contentUri, null);
    }

    /**
     * 清空message表（参数未使用）
     */
    public void clearMessages(String helpId) {
        // Deletes every conversation, not just one, and sends no change notification.
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            database.delete("message", null, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    /**
     * 保存消息到message表
     */
    public void saveMessages(ArrayList list) {
        // All rows go into one transaction. An empty list still commits and notifies; a null list
        // or a non-Message2 element throws, and the transaction is ended without writing.
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            int num = list.size();
            for (int i = 0; i < num; i++) {
                // The keys match saveMessage, so rows written by either method read back the same
                // through toMessage.
                Message2 message = (Message2) list.get(i);
                ContentValues values = new ContentValues();
                values.put("fromId", message.srcUserId);
                values.put("fromName", message.nickname);
                values.put("msgId", message.id);
                values.put("toUserId", message.destUserId);
                values.put("body", message.content);
                values.put("date", message.createdAt);
                values.put("photoUrl", message.headPhoto);
                database.insert("message", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        context.getContentResolver().notifyChange(contentUri, null);
    }

    /**
     * 获取与指定用户往来的消息，按时间升序
     */
    public ArrayList getMessages(String helpId) {
        // helpId is matched against both sender and recipient, so both directions of a
        // conversation come back, oldest first by stored date, e.g. rows dated 300, 100, 200
        // return as 100, 200, 300.
        ArrayList messages = new ArrayList();
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("message", null,
                "fromId=? or toUserId = ?", new String[]{helpId, helpId}, null, null, "date asc");
        while (cursor.moveToNext()) {
            messages.add(toMessage(cursor));
        }
        cursor.close();
        database.close();
        return messages;
    }

    /**
     * 清空message_system表
     */
    public void clearSystem() {
        // Like clearGroup, sends no change notification, so observers of contentUri are not told
        // the table was emptied.
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            database.delete("message_system", null, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    /**
     * 保存消息到message_group表
     */
    public void saveGroup(ArrayList list) {
        // Same row mapping as saveMessages, into message_group; the notification uses the same
        // contentUri, so an observer cannot tell which of the three tables changed.
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            int num = list.size();
            for (int i = 0; i < num; i++) {
                Message2 message = (Message2) list.get(i);
                ContentValues values = new ContentValues();
                values.put("fromId", message.srcUserId);
                values.put("fromName", message.nickname);
                values.put("msgId", message.id);
                values.put("toUserId", message.destUserId);
                values.put("body", message.content);
                values.put("date", message.createdAt);
                values.put("photoUrl", message.headPhoto);
                database.insert("message_group", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        context.getContentResolver().notifyChange(contentUri, null);
    }

    /**
     * 获取message_group表中的消息，按时间升序
     */
    public ArrayList getGroup() {
        // Reads every message_group row, oldest first; unlike getMessages there is no filter.
        ArrayList messages = new ArrayList();
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database
                .query("message_group", null, null, null, null, null, "date asc");
        while (cursor.moveToNext()) {
            messages.add(toMessage(cursor));
        }
        cursor.close();
        database.close();
        return messages;
    }

    /**
     * 保存消息到message_system表
     */
    public void saveSystem(ArrayList list) {
        // Same mapping again, into message_system, with the same shared notification.
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            int num = list.size();
            for (int i = 0; i < num; i++) {
                Message2 message = (Message2) list.get(i);
                ContentValues values = new ContentValues();
                values.put("fromId", message.srcUserId);
                values.put("fromName", message.nickname);
                values.put("msgId", message.id);
                values.put("toUserId", message.destUserId);
                values.put("body", message.content);
                values.put("date", message.createdAt);
                values.put("photoUrl", message.headPhoto);
                database.insert("message_system", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        context.getContentResolver().notifyChange(contentUri, null);
    }

    /**
     * 获取message_system表中的消息，按时间降序
     */
    public ArrayList getSystem() {
        ArrayList messages = new ArrayList();
        database = dbHelper.getReadableDatabase();
        // Newest first, the reverse of getGroup and getMessages, e.g. dates 100, 300, 200 return
        // as 300, 200, 100.
        Cursor cursor = database.query("message_system", null, null, null, null, null, "date desc");
        while (cursor.moveToNext()) {
            messages.add(toMessage(cursor));
        }
        cursor.close();
        database.close();
        return messages;
    }

}
