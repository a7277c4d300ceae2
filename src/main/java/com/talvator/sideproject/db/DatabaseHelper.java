/*
 * Opens the app's SQLite database through SQLiteOpenHelper, creating every table from DbSchema on
 * first open and rebuilding the cached tables when the schema version rises.
 */
package com.talvator.sideproject.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// The schema version is fixed at 1. onUpgrade runs only on a device whose existing file
		// carries a lower version than the one passed here.
		super(context, "sideenety.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement here is CREATE TABLE IF NOT EXISTS. That is why onUpgrade can call this
		// method again while usertable is still present.
		db.execSQL(DbSchema.SQL_CREATE_USER);
		db.execSQL(DbSchema.SQL_CREATE_MESSAGE);
		db.execSQL(DbSchema.SQL_CREATE_MESSAGE_GROUP);
		db.execSQL(DbSchema.SQL_CREATE_MESSAGE_SYSTEM);
		db.execSQL(DbSchema.SQL_CREATE_FEED);
		db.execSQL(DbSchema.SQL_CREATE_FEED_NEAR);		
		db.execSQL(DbSchema.SQL_CREATE_HELPR);
		db.execSQL(DbSchema.SQL_CREATE_TALK_GROUP);
		db.execSQL(DbSchema.SQL_CREATE_TALK_LIST);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops every table except usertable, so stored user rows survive an upgrade, then creates
		// the dropped tables anew (onCreate skips usertable, which still exists).
		if(newVersion>oldVersion){//升级时删除旧表
			db.execSQL("DROP TABLE IF EXISTS " + DbSchema.TABLE_MESSAGE);
			db.execSQL("DROP TABLE IF EXISTS " + DbSchema.TABLE_FEED);
			db.execSQL("DROP TABLE IF EXISTS " + DbSchema.TABLE_FEED_NEAR);
			db.execSQL("DROP TABLE IF EXISTS " + DbSchema.TABLE_HELPR);
			db.execSQL("DROP TABLE IF EXISTS " + DbSchema.TABLE_TALK_GROUP);
			db.execSQL("DROP TABLE IF EXISTS " + DbSchema.TABLE_TALK_LIST);
			db.execSQL("DROP TABLE IF EXISTS " + DbSchema.TABLE_MESSAGE);
			db.execSQL("DROP TABLE IF EXISTS " + DbSchema.TABLE_MESSAGE_GROUP);
			db.execSQL("DROP TABLE IF EXISTS " + DbSchema.TABLE_MESSAGE_SYSTEM);
			onCreate(db);
        }
	}

}
