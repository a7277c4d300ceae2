/*
 * Keeps the signed-in user's UserInfo as a row of usertable. saveUser replaces the table contents
 * with one row, updateUser changes it in place matched on userId, getUser reads the first row back
 * by column position, and clearUser or deleteByCellnumber remove rows. Each method opens a handle
 * from the inherited helper into the shared database field and closes it in finally. Writes run in
 * transactions whose exceptions inside the try are printed and swallowed; saveUser and updateUser
 * also set AppHelper.firstLoad after a write is marked successful.
 */
package com.talvator.sideproject.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.UserInfo;

/**
 * 用户信息的数据库操作类
 *
 */
public class UserDao extends BaseDao {

    public UserDao(Context context) {
        super(context);
    }

    /**
     * 从数据库获取用户信息
     */
    public UserInfo getUser() {
        Cursor cursor = null;
        // Created before the try, so the method never returns null: with an empty table or a
        // failed read the caller gets a UserInfo with default field values.
        UserInfo user = new UserInfo();
        try {
            database = dbHelper.getReadableDatabase();
            String sql = "SELECT * FROM usertable";
            cursor = database.rawQuery(sql, null);
            // Only the first row is read; saveUser keeps the table at one row by deleting
            // everything before inserting.
            if (cursor != null && cursor.moveToNext()) {
                // Columns are read by position 0 to 27, so this depends on usertable's column
                // order; column 0 is read as a long into timestamp, a field saveUser puts no value
                // for.
                user.timestamp = cursor.getLong(0);
                user.background = cursor.getString(1);
                user.cellNumber = cursor.getString(2);
                user.concernType = cursor.getString(3);
                user.curIntegral = cursor.getString(4);
                user.curMoney = cursor.getString(5);
                user.eventLocation = cursor.getString(6);
                user.gender = cursor.getString(7);
                user.headPhoto = cursor.getString(8);
                user.intro = cursor.getString(9);
                user.isComplete = cursor.getString(10);
                user.isManager = cursor.getString(11);
                user.lastLoginTime = cursor.getString(12);
                user.nickname = cursor.getString(13);
                user.regTime = cursor.getString(14);
                user.userType = cursor.getString(15);
                user.vocation = cursor.getString(16);
                user.loginCode = cursor.getString(17);
                user.userId = cursor.getString(18);
                user.uiId = cursor.getString(19);
                user.deviceType = cursor.getString(20);
                user.masterUserInfoId = cursor.getString(21);
                user.pushChannelId = cursor.getString(22);
                user.pushUserId = cursor.getString(23);
                user.hobbies = cursor.getString(24);
                user.account = cursor.getString(25);
                user.sinaLoginId = cursor.getString(26);
                user.qqLoginId = cursor.getString(27);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (database != null)
                database.close();
        }
        return user;
    }

    /**
     * 根据电话号码删除用户
     */
    public void deleteByCellnumber(String cellnumber) {
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // String.valueOf makes a null number the text "null", which matches only a row holding
            // that text; the transaction commits even when no row matched.
            database.execSQL("DELETE FROM usertable where cellnumber=?",
                    new Object[]{String.valueOf(cellnumber)});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                if (database.isOpen() && database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            }
        }
    }

    /**
     * 保存用户到数据库
     */
    public boolean saveUser(UserInfo user) {
        boolean succeed = false;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // Delete and insert share one transaction, so if the insert throws, the rollback also
            // keeps the previous user row.
            database.execSQL("DELETE FROM usertable");
            ContentValues values = new ContentValues();
            values.put("background", user.background);
            values.put("cellnumber", user.cellNumber);
            values.put("concernType", user.concernType);
            values.put("curIntegral", user.curIntegral);
            values.put("curmoney", user.curMoney);
            values.put("eventLocation", user.eventLocation);
            values.put("gender", user.gender);
            values.put("headphoto", user.headPhoto);
            values.put("intro", user.intro);
            values.put("isComplete", user.isComplete);
            values.put("isManager", user.isManager);
            values.put("lastLoginTime", user.lastLoginTime);
            values.put("nickname", user.nickname);
            values.put("regTime", user.regTime);
            values.put("userType", user.userType);
            values.put("vocation", user.vocation);
            values.put("loginCode", user.loginCode);
            values.put("userId", user.userId);
            values.put("ui_id", user.uiId);
            values.put("deviceType", user.deviceType);
            values.put("masterUserInfoId", user.masterUserInfoId);
            values.put("pushChannelId", user.pushChannelId);
            values.put("pushUserId", user.pushUserId);
            values.put("hobbies", user.hobbies);
            values.put("ACCOUNT", user.account);
            values.put("sinaLoginId", user.sinaLoginId);
            values.put("qqLoginId", user.qqLoginId);
            database.insert("usertable", null, values);
            database.setTransactionSuccessful();
            // 事务已标记成功，即使结束事务失败也视为保存成功
            succeed = true;
            // Set only after the transaction is marked successful; a failed save leaves the flag
            // unchanged.
            AppHelper.firstLoad = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                if (database.isOpen() && database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            }
        }
        // True only if every step through setTransactionSuccessful ran without an exception.
        return succeed;
    }

    /**
     * 清除用户信息
     */
    public void clearUser() {
        // Opened outside the try, so a failure to open propagates to the caller instead of being
        // printed.
        database = dbHelper.getWritableDatabase();
        try {
            database.beginTransaction();
            database.execSQL("DELETE FROM usertable");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                if (database.isOpen() && database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            }
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUser(UserInfo user) {
        // Only the stored row of this user (matched on userId) takes the new values. userId, ui_id,
        // loginCode, regTime, lastLoginTime, userType and pushUserId are never changed here.
        try {
            // The values are built before the database is opened, so a null user fails here, is
            // printed, and no write is attempted.
            ContentValues values = new ContentValues();
            values.put("sinaLoginId", user.sinaLoginId);
            values.put("qqLoginId", user.qqLoginId);
            values.put("ACCOUNT", user.account);
            values.put("vocation", user.vocation);
            values.put("pushChannelId", user.pushChannelId);
            values.put("nickname", user.nickname);
            values.put("masterUserInfoId", user.masterUserInfoId);
            values.put("isManager", user.isManager);
            values.put("isComplete", user.isComplete);
            values.put("intro", user.intro);
            values.put("hobbies", user.hobbies);
            values.put("headphoto", user.headPhoto);
            values.put("gender", user.gender);
            values.put("eventLocation", user.eventLocation);
            values.put("background", user.background);
            values.put("cellnumber", user.cellNumber);
            values.put("curIntegral", user.curIntegral);
            values.put("curmoney", user.curMoney);
            values.put("deviceType", user.deviceType);
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            // If no row has this userId, nothing changes, yet the transaction still commits and
            // firstLoad is still set.
            database.update("usertable", values, "userId=?", new String[]{user.userId});
            database.setTransactionSuccessful();
            AppHelper.firstLoad = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                if (database.isOpen() && database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            }
        }
    }
}
