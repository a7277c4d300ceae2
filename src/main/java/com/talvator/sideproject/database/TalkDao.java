/*
 * Keeps chat sessions in the talk_group table and chat messages in the talk_list table. Each write
 * opens the inherited database, closes it again and then calls notifyChange on that table's URI,
 * so observers registered there know to re-query. Messages belong to a session through a shared
 * talkId value. Sessions are listed newest first, and one session's messages are returned oldest
 * first. Unlike the feed DAO, exceptions here are not caught and reach the caller.
 */
package com.talvator.sideproject.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talvator.sideproject.model.ChatSession;
import com.talvator.sideproject.model.TopicReply;
import com.talvator.sideproject.util.log.Logger;

import java.util.ArrayList;

public class TalkDao extends BaseDao{

    /**
     * This context is kept only to reach the ContentResolver for change notifications.
     */
    private Context context;
    /**
     * The URI authority is built from this class's canonical name. Observers must register on
     * exactly this URI, or a child of it, to receive the notifyChange calls below.
     */
    public static final Uri TALK_GROUP_URI = Uri.parse("content://"+TalkDao.class.getCanonicalName()+"/talk_group");
    public static final Uri TALK_LIST_URI = Uri.parse("content://"+TalkDao.class.getCanonicalName()+"/talk_list");
    
    public TalkDao(Context context) {
        super(context);
        this.context=context;
    }
    
    /**
     * 保存一条会话到 talk_group 表
     */
    public void saveTalkGroup(ChatSession session){
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            // If the build or insert throws, the finally block ends the transaction without
            // marking it successful. That rolls it back, and the exception then skips the
            // notifyChange below.
            ContentValues values = buildTalkGroupValues(session);
            database.insert("talk_group", null,values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        // Observers are only notified after the write has been committed and the database closed.
        context.getContentResolver().notifyChange(TALK_GROUP_URI, null);
    }
    
    public void saveTalkGroups(ArrayList<ChatSession> sessions){
        // A null or empty list returns early, so no database is opened and no change is notified.
        if(sessions==null || sessions.size()==0){
            return ;
        }
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues values;
         
            for(int i=0,len=sessions.size();i<len;i++){
                values=buildTalkGroupValues(sessions.get(i));
                database.insert("talk_group", null,values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        context.getContentResolver().notifyChange(TALK_GROUP_URI, null);
    }
    
    /**
     * 清除所有会话
     */
    public void clearTalkGroups(){
        database=dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            // Passing a null where clause deletes every session row, but the messages in talk_list
            // are left alone.
            database.delete("talk_group", null, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        context.getContentResolver().notifyChange(TALK_GROUP_URI, null);
    }
    
    /**
     * The column names must match what getTalkGroups reads back by name, including the spelling
     * creatDate.
     */
    public ContentValues buildTalkGroupValues(ChatSession session){
        ContentValues values = new ContentValues();
        values.put("talkId", session.id);
        values.put("nickName", session.nickname);
        values.put("headPhoto", session.headPhoto);
        values.put("userId", session.uiId);
        values.put("type", session.chatType);
        values.put("title", session.title);
        values.put("lastReplyTime", session.lastReplyTime);
        values.put("creatDate", session.createDate);
        values.put("msgCount", session.messageCount);
        return values;
    }
    
    
    
    public ArrayList<ChatSession> getTalkGroups(){
        ArrayList<ChatSession> list = new ArrayList<ChatSession>();
        database = dbHelper.getReadableDatabase();
        // Sessions come back newest first, by creatDate descending.
        Cursor c =database.query("talk_group", null, null, null, null, null, "creatDate desc");
        
        while (c.moveToNext()) {
            ChatSession groupMessage = new ChatSession();
            // The table's id column is copied into kind, and talkId becomes the session id.
            groupMessage.kind = c.getInt(c.getColumnIndex("id"));
            groupMessage.id = c.getString(c.getColumnIndex("talkId"));
            groupMessage.nickname = c.getString(c.getColumnIndex("nickName"));
            groupMessage.headPhoto = c.getString(c.getColumnIndex("headPhoto"));
            groupMessage.uiId = c.getString(c.getColumnIndex("userId"));
            groupMessage.chatType = c.getString(c.getColumnIndex("type"));
            groupMessage.title = c.getString(c.getColumnIndex("title"));
            groupMessage.lastReplyTime = c.getLong(c.getColumnIndex("lastReplyTime"));
            groupMessage.createDate = c.getLong(c.getColumnIndex("creatDate"));
            groupMessage.messageCount = c.getString(c.getColumnIndex("msgCount"));
            list.add(groupMessage);
        }
        // The cursor and database are closed only after the loop finishes. If a read throws,
        // neither gets closed.
        c.close();
        database.close();
        return list;
    }
    
    public void deleteTalkGroup(String groupId){
        database=dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            database.delete("talk_group", "talkId=?", new String[]{groupId});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        context.getContentResolver().notifyChange(TALK_GROUP_URI, null);
    }
    
    /**
     * 清除一个会话在 talk_list 中的消息
     */
    public void deleteTalkMessages(String talkId){
        database=dbHelper.getWritableDatabase();
        // This is a single delete with no transaction. Every message whose talkId matches is
        // removed at once.
        database.delete("talk_list", "talkId=?", new String[]{talkId});
        database.close();
        context.getContentResolver().notifyChange(TALK_LIST_URI, null);
    }
    
    /**
     * 保存一条消息到 talk_list 表
     */
    public void saveTalkMessage(TopicReply reply){
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues values = buildTalkMessageValues(reply);
            database.insert("talk_list", null, values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        context.getContentResolver().notifyChange(TALK_LIST_URI, null);
    }

    /**
     * There is no empty check here. An empty list opens the database, commits nothing and still
     * notifies observers.
     */
    public void saveTalkMessages(ArrayList<TopicReply> replys){
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues values;
            for(int i=0,len=replys.size();i<len;i++){
                values = buildTalkMessageValues(replys.get(i));
                // insert returns the new row id, or -1 when the row was rejected, and that value
                // is logged but not acted on.
                long id = database.insert("talk_list", null, values);
                Logger.log("id", id+"");
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        context.getContentResolver().notifyChange(TALK_LIST_URI, null);
    }
    
    public ContentValues buildTalkMessageValues(TopicReply reply){
        ContentValues values = new ContentValues();
        // The reply's topicId is stored as talkId, which links the message to its session row.
        values.put("talkId", reply.topicId);
        values.put("nickName", reply.nickname);
        values.put("headPhoto", reply.headPhoto);
        values.put("userId", reply.uiId);
        values.put("content", reply.content);
        values.put("creatDate", reply.createDate);
        return values;
    }
    
    
    
    /** lastReplyTime 未参与查询，返回该会话的全部消息 */
    public ArrayList<TopicReply> queryTalkList(long lastReplyTime,String talkId){
        ArrayList<TopicReply> msgList = new ArrayList<TopicReply>();
        database = dbHelper.getReadableDatabase();
        // Messages come back oldest first, by creatDate ascending.
        Cursor c =database.query("talk_list", null,"talkId = ? ", new String[]{talkId}, null, null, "creatDate asc");
        while (c.moveToNext()) {
            TopicReply reply = new TopicReply();
            // The table's id column is copied into the reply's type field.
            reply.type = c.getInt(c.getColumnIndex("id"));
            reply.topicId = c.getString(c.getColumnIndex("talkId"));
            reply.nickname = c.getString(c.getColumnIndex("nickName"));
            reply.headPhoto = c.getString(c.getColumnIndex("headPhoto"));
            reply.uiId = c.getString(c.getColumnIndex("userId"));
            reply.content = c.getString(c.getColumnIndex("content"));
            reply.createDate = c.getLong(c.getColumnIndex("creatDate"));
            msgList.add(reply);
        }
        c.close();
        database.close();
        return msgList;
    }
    
}
