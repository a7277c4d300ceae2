/*
 * Holds the SQLite table names and CREATE TABLE statements for the local cache: user profile,
 * private, group and system messages, two feed tables, a helpr table and two talk tables.
 * DatabaseHelper runs every statement in onCreate and drops and re-runs most of them on upgrade.
 * Because each statement uses IF NOT EXISTS, running it against a database that already has that
 * table does nothing.
 */
package com.talvator.sideproject.db;

import android.provider.BaseColumns;

/**
 * The message tables declare UNIQUE ... ON CONFLICT IGNORE, so SQLite silently skips an insert
 * that repeats the constrained value instead of failing. Private and system messages dedupe on
 * msgId. Group messages dedupe on date alone, so two group messages with the same date value keep
 * only the first. Columns declared LONG get NUMERIC affinity in SQLite.
 */
public class DbSchema {
	/**
	 * Many usertable columns are named after the JSON keys UserInfo.fromJson reads (cellnumber,
	 * curmoney, headphoto, ui_id), not the field names. Every column is text, the key is
	 * BaseColumns._ID, and xmppIP and timestamp have no column.
	 */
	public static final String TABLE_USER  = "usertable";
	//私信
	public static final String TABLE_MESSAGE = "message";
	//群消息
	public static final String TABLE_MESSAGE_GROUP = "message_group";
	//IM系统消息
	public static final String TABLE_MESSAGE_SYSTEM = "message_system";
	//以下部分为用户表字段
	public static final String SQL_CREATE_USER = "CREATE TABLE IF NOT EXISTS " +TABLE_USER+"(" +
			BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
			"background text,"+ 
			"cellnumber text, "+
			"concernType text,"+
			"curIntegral text,"+
			"curmoney text,"+
			"eventLocation text,"+
			"gender text,"+
			"headphoto text,"+
			"intro text,"+
			"isComplete text,"+
			"isManager text,"+
			"lastLoginTime text,"+
			"nickname text,"+
			"regTime text,"+
			"userType text,"+
			"vocation text,"+
			"loginCode text,"+
			"userId text,"+
			"ui_id text,"+
			"deviceType text," +
			"masterUserInfoId text," +
			"pushChannelId text," +
			"pushUserId text," +
			"hobbies text," +//爱好
			"ACCOUNT text," +
			"sinaLoginId text," +
			"qqLoginId text" +
			")" ;
	
	
	//以下部分为群消息表字段
	public static final String SQL_CREATE_MESSAGE_GROUP = "CREATE TABLE IF NOT EXISTS " +TABLE_MESSAGE_GROUP+"(" +
			"id INTEGER PRIMARY KEY AUTOINCREMENT,"+
			"fromId TEXT,"+ 
			"fromName TEXT, "+
			"photoUrl TEXT, "+
			"body TEXT,"+
			"isReceive TEXT,"+
			"toUserId TEXT,"+
			"date LONG,"+
			"UNIQUE ('date') ON CONFLICT IGNORE" +		
			")" ;	
	//以下部分为私信字段
	public static final String SQL_CREATE_MESSAGE = "CREATE TABLE IF NOT EXISTS " +TABLE_MESSAGE+"(" +
			"id INTEGER PRIMARY KEY AUTOINCREMENT,"+
			"msgId TEXT,"+
			"fromId TEXT,"+ 
			"fromName TEXT,"+
			"photoUrl TEXT, "+
			"body TEXT,"+
			"toUserId TEXT,"+
			"date LONG,"+
			"UNIQUE ('msgId') ON CONFLICT IGNORE" +		
			")" ;	
	//以下为系统消息表字段
	public static final String SQL_CREATE_MESSAGE_SYSTEM = "CREATE TABLE IF NOT EXISTS " +TABLE_MESSAGE_SYSTEM+"(" +
			"id INTEGER PRIMARY KEY AUTOINCREMENT,"+
			"msgId TEXT,"+
			"fromId TEXT,"+ 
			"fromName TEXT, "+
			"photoUrl TEXT, "+
			"body TEXT,"+
			"date LONG,"+
			"UNIQUE ('msgId') ON CONFLICT IGNORE" +		
			")" ;			
			
	
	//以下部分为feed表字段
	 public static final String TABLE_FEED = "feed_table";	 
	 /**
	  * Rows use _id as the local autoincrement key and keep the server's id in a text column with
	  * no UNIQUE constraint, so storing the same feed twice yields two rows. Counts, px, py and
	  * dates are all text.
	  */
	 public static final String SQL_CREATE_FEED = "CREATE TABLE IF NOT EXISTS " +TABLE_FEED+"(" +
			    BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
			    "id text,"+
                "content text, "+
                "feedType text,"+
                "pic1 text,"+
                "pic2 text,"+
                "pic3 text,"+ 
                "praiseNum text,"+
                "commentNum text,"+
                "coordinate text,"+
                "px text,"+
                "py text,"+
                "location text,"+
                "state text,"+              
                "createDate text,"+              
                "createUserID text,"+              
                "nickname text,"+              
                "lastEditDate text,"+              
                "ui_id text,"+              
                "lastEditUserName text,"+              
                "headphoto text,"+              
                "distance text,"+              
                "isPraise text"+             
                ")" ;
		//以下部分为feednear表字段
	public static final String TABLE_FEED_NEAR = "feednear_table";	
	/**
	 * Has the same columns as feed_table minus isPraise. Rows here are independent of feed_table,
	 * so one feed may sit in both.
	 */
	public static final String SQL_CREATE_FEED_NEAR = "CREATE TABLE IF NOT EXISTS " +TABLE_FEED_NEAR+"(" +
		   BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
		 
	       "id text,"+
	       "content text, "+
	       "feedType text,"+
	       "pic1 text,"+
	       "pic2 text,"+
	       "pic3 text,"+ 
	       "praiseNum text,"+
	       "commentNum text,"+
	       "coordinate text,"+
	       "px text,"+
	       "py text,"+
	       "location text,"+
	       "state text,"+              
	       "createDate text,"+              
	       "createUserID text,"+              
	       "nickname text,"+              
	       "lastEditDate text,"+              
	       "ui_id text,"+              
	       "lastEditUserName text,"+              
	       "headphoto text,"+              
	       "distance text"+              	    
	       ")" ;
	//以下部分为helpr表字段
	public static final String TABLE_HELPR = "helpr_table";	
	/**
	 * Like the feed tables, rows are keyed by _id with no uniqueness on id. careNum, helpNum and
	 * rewardPoint are text, so numeric use must parse them.
	 */
	public static final String SQL_CREATE_HELPR = "CREATE TABLE IF NOT EXISTS " +TABLE_HELPR+"(" +
			BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
			"id text, "+
            "pic1 text,"+
            "pic2 text,"+
            "pic3 text,"+
            "content text,"+
            "state text,"+              
            "createDate text,"+              
            "px text,"+ 
            "py text,"+
            "location text,"+
            "careNum text,"+
            "helpNum text,"+
            "rewardPoint text,"+
            "ui_id text,"+
            "headphoto text,"+
            "nickname text,"+
            "distance text,"+
            "isCare text"+
           ")" ;
	//以下为聊天群表
	public static final String TABLE_TALK_GROUP = "talk_group";
	/**
	 * Rows are keyed by the pair (talkId, type). A row repeating both values is ignored on insert,
	 * while the same talkId with a different type is stored separately. The date column is named
	 * creatDate.
	 */
	public static final String SQL_CREATE_TALK_GROUP = "CREATE TABLE IF NOT EXISTS " +TABLE_TALK_GROUP+"(" +
			"id INTEGER PRIMARY KEY AUTOINCREMENT,"+
			"talkId TEXT,"+
			"nickName TEXT,"+ 
			"headPhoto TEXT, "+ 
			"userId TEXT, "+
			"creatDate LONG,"+
			"type TEXT,"+
			"title TEXT,"+
			"lastReplyTime LONG,"+
			"msgCount TEXT,"+
			"UNIQUE ('talkId', 'type') ON CONFLICT IGNORE" +
			")" ;
	//以下为聊天群列表表
	public static final String TABLE_TALK_LIST = "talk_list";
	/**
	 * Deduplicates on (talkId, creatDate). Two entries of one talk with equal creatDate keep only
	 * the first.
	 */
	public static final String SQL_CREATE_TALK_LIST  = "CREATE TABLE IF NOT EXISTS " +TABLE_TALK_LIST +"(" +
			"id INTEGER PRIMARY KEY AUTOINCREMENT,"+
			"talkId TEXT,"+
			"nickName TEXT,"+ 
			"headPhoto TEXT, "+ 
			"userId TEXT, "+
			"creatDate LONG,"+
			"content TEXT,"+
			"UNIQUE ('talkId', 'creatDate') ON CONFLICT IGNORE" +		
			")" ;	
	
}
