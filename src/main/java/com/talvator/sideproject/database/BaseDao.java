/*
 * Base for the DAOs: the constructor builds a DatabaseHelper per instance, and subclass methods
 * keep each opened handle in database.
 */
package com.talvator.sideproject.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talvator.sideproject.db.DatabaseHelper;

/**
 * 数据库操作父类
 *
 */
public class BaseDao {

    public SQLiteDatabase database;

    public DatabaseHelper dbHelper;

    public BaseDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }


}
