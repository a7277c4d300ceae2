/*
 * Stores NearbyUser help records in helpr_table and reads them back: look up by id, list the
 * newest 20, save one, save a batch, delete by id. Each method opens its own handle from the
 * inherited helper into the shared database field and closes it in finally before returning. All
 * methods are synchronized on the instance, so calls on one HelpInfoDao never interleave their use
 * of that field. Failures inside the try blocks are caught and printed; callers see null, an empty
 * or short list, or false instead of an exception.
 */
package com.talvator.sideproject.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.model.NearbyUser;

import java.util.ArrayList;

/**
 * 求助信息的数据库操作类
 *
 */
public class HelpInfoDao extends BaseDao {

    public HelpInfoDao(Context context) {
        super(context);
    }

    /**
     * 查找求助信息
     */
    public synchronized NearbyUser findById(String id) {
        // Stays null when no row has this id or when the query throws, so null means either not
        // found or failed.
        NearbyUser nearbyUser = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            String sql = "SELECT * FROM helpr_table where id=?";
            // String.valueOf turns a null id into the text "null", so a null id matches only rows
            // whose id column holds that text.
            cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
            // Only the first matching row is read; further rows with the same id are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                nearbyUser = new NearbyUser();
                // Columns are read by position from 1 to 18, so this mapping depends on the column
                // order of helpr_table; column 0 is never read. getRecent uses the same positions.
                nearbyUser.id = cursor.getString(1);
                nearbyUser.pic1 = cursor.getString(2);
                nearbyUser.pic2 = cursor.getString(3);
                nearbyUser.pic3 = cursor.getString(4);
                nearbyUser.content = cursor.getString(5);
                nearbyUser.state = cursor.getString(6);
                nearbyUser.createDate = cursor.getString(7);
                nearbyUser.px = cursor.getString(8);
                nearbyUser.py = cursor.getString(9);
                nearbyUser.location = cursor.getString(10);
                nearbyUser.careNum = cursor.getString(11);
                nearbyUser.helpNum = cursor.getString(12);
                nearbyUser.rewardPoint = cursor.getString(13);
                nearbyUser.uiId = cursor.getString(14);
                nearbyUser.headPhoto = cursor.getString(15);
                nearbyUser.nickname = cursor.getString(16);
                nearbyUser.distance = cursor.getString(17);
                nearbyUser.isCare = cursor.getString(18);

                // Debug output of columns 1 to 17 of the row; it does not change the returned
                // object.
                Logger.d("", "cursor.getString(1)==" + cursor.getString(1) + "\n" +
                        "cursor.getString(2)==" + cursor.getString(2) + "\n" +
                        "cursor.getString(3)==" + cursor.getString(3) + "\n" +
                        "cursor.getString(4)==" + cursor.getString(4) + "\n" +
                        "cursor.getString(5)==" + cursor.getString(5) + "\n" +
                        "cursor.getString(6)==" + cursor.getString(6) + "\n" +
                        "cursor.getString(7)==" + cursor.getString(7) + "\n" +
                        "cursor.getString(8)==" + cursor.getString(8) + "\n" +
                        "cursor.getString(9)==" + cursor.getString(9) + "\n" +
                        "cursor.getString(10)==" + cursor.getString(10) + "\n" +
                        "cursor.getString(11)==" + cursor.getString(11) + "\n" +
                        "cursor.getString(12)==" + cursor.getString(12) + "\n" +
                        "cursor.getString(13)==" + cursor.getString(13) + "\n" +
                        "cursor.getString(14)==" + cursor.getString(14) + "\n" +
                        "cursor.getString(15)==" + cursor.getString(15) + "\n" +
                        "cursor.getString(16)==" + cursor.getString(16) + "\n" +
                        "cursor.getString(17)==" + cursor.getString(17));
            } else {
                Logger.d("", "222");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the handle it reads through; database is the shared
            // field, so this closes the handle opened above.
            if (cursor != null)
                cursor.close();
            if (database != null)
                database.close();
        }
        return nearbyUser;
    }

    /**
     * 获取最新的20条求助
     */
    public synchronized ArrayList getRecent() {
        Cursor cursor = null;
        // Created before the try, so if reading fails part way the rows already read are still
        // returned; an empty table gives an empty list.
        ArrayList nearbyUsers = new ArrayList();
        try {
            database = dbHelper.getReadableDatabase();
            // Newest first by createDate as SQLite compares the stored values, capped at 20, e.g.
            // 35 stored rows yield the 20 with the largest createDate.
            String sql = "SELECT * FROM helpr_table order by createDate desc limit 20";
            cursor = database.rawQuery(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                NearbyUser nearbyUser = new NearbyUser();
                nearbyUser.id = cursor.getString(1);
                nearbyUser.pic1 = cursor.getString(2);
                nearbyUser.pic2 = cursor.getString(3);
                nearbyUser.pic3 = cursor.getString(4);
                nearbyUser.content = cursor.getString(5);
                nearbyUser.state = cursor.getString(6);
                nearbyUser.createDate = cursor.getString(7);
                nearbyUser.px = cursor.getString(8);
                nearbyUser.py = cursor.getString(9);
                nearbyUser.location = cursor.getString(10);
                nearbyUser.careNum = cursor.getString(11);
                nearbyUser.helpNum = cursor.getString(12);
                nearbyUser.rewardPoint = cursor.getString(13);
                nearbyUser.uiId = cursor.getString(14);
                nearbyUser.headPhoto = cursor.getString(15);
                nearbyUser.nickname = cursor.getString(16);
                nearbyUser.distance = cursor.getString(17);
                nearbyUser.isCare = cursor.getString(18);
                nearbyUsers.add(nearbyUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (database != null)
                database.close();
        }
        return nearbyUsers;
    }

    /**
     * Inserts one record in a transaction and returns true once the transaction is marked
     * successful. With isClear set, stored rows with the same id are deleted first in the same
     * transaction, so the record replaces them; without it, existing rows with that id are left in
     * place.
     */
    public synchronized boolean saveHelp(NearbyUser nearbyUser, boolean isClear) {
        boolean success = false;
        try {
            database = dbHelper.getWritableDatabase();
            // Delete and insert share this transaction, so if anything throws in between,
            // endTransaction in finally rolls both back and the old rows stay.
            database.beginTransaction();
            if (isClear)
                database.execSQL("DELETE FROM helpr_table where id=?", new Object[]{String.valueOf(nearbyUser.id)});
            ContentValues values = new ContentValues();
            // A null nearbyUser throws here or in the delete above; the exception is caught and
            // false is returned. Keys are column names, e.g. uiId is stored as ui_id and headPhoto
            // as headphoto.
            values.put("id", nearbyUser.id);
            values.put("pic1", nearbyUser.pic1);
            values.put("pic2", nearbyUser.pic2);
            values.put("pic3", nearbyUser.pic3);
            values.put("content", nearbyUser.content);
            values.put("state", nearbyUser.state);
            values.put("createDate", nearbyUser.createDate);
            values.put("px", nearbyUser.px);
            values.put("py", nearbyUser.py);
            values.put("location", nearbyUser.location);
            values.put("careNum", nearbyUser.careNum);
            values.put("helpNum", nearbyUser.helpNum);
            values.put("rewardPoint", nearbyUser.rewardPoint);
            values.put("ui_id", nearbyUser.uiId);
            values.put("headphoto", nearbyUser.headPhoto);
            values.put("nickname", nearbyUser.nickname);
            values.put("distance", nearbyUser.distance);
            values.put("isCare", nearbyUser.isCare);
            database.insert("helpr_table", null, values);
            database.setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                // Skips endTransaction when no transaction is active on an open handle; otherwise
                // it commits if setTransactionSuccessful ran and rolls back if not.
                if (database.isOpen() && database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            }
        }
        return success;
    }

    /**
     * Writes a list of NearbyUser records in one transaction and returns true only if the whole
     * batch went through. A null or empty list returns false without opening the database; an
     * element that is not a NearbyUser throws ClassCastException, which is caught, rolls the batch
     * back and returns false.
     */
    public synchronized boolean saveAllHelps(ArrayList nearbyUsers, boolean isClear) {
        boolean success = false;
        if (nearbyUsers == null || nearbyUsers.size() == 0) {
            return success;
        }
        try {
            database = dbHelper.getReadableDatabase();
            database.beginTransaction();
            // With isClear set the whole table is emptied first, so after commit it holds only
            // this list.
            if (isClear)
                database.execSQL("DELETE FROM helpr_table");
            for (int i = 0; i < nearbyUsers.size(); i++) {
                // Each element first removes stored rows with its id, so ids already in the table
                // are replaced, not duplicated. Earlier inserts of this batch are visible in the
                // same transaction, so a repeated id keeps only the last: for [A(id 5), B(id 5)],
                // A is inserted, then deleted when B is handled, leaving B.
                String sql = "SELECT * FROM helpr_table where id=?";
                Cursor cursor = database.rawQuery(sql,
                        new String[]{String.valueOf(((NearbyUser) nearbyUsers.get(i)).id)});
                if (cursor != null && cursor.moveToNext())
                    database.execSQL("DELETE FROM helpr_table where id=?",
                            new Object[]{String.valueOf(((NearbyUser) nearbyUsers.get(i)).id)});
                // Closed on each iteration, so at most one lookup cursor is open during the loop.
                if (cursor != null)
                    cursor.close();
                ContentValues values = new ContentValues();
                values.put("id", ((NearbyUser) nearbyUsers.get(i)).id);
                values.put("pic1", ((NearbyUser) nearbyUsers.get(i)).pic1);
                values.put("pic2", ((NearbyUser) nearbyUsers.get(i)).pic2);
                values.put("pic3", ((NearbyUser) nearbyUsers.get(i)).pic3);
                values.put("content", ((NearbyUser) nearbyUsers.get(i)).content);
                values.put("state", ((NearbyUser) nearbyUsers.get(i)).state);
                values.put("createDate", ((NearbyUser) nearbyUsers.get(i)).createDate);
                values.put("px", ((NearbyUser) nearbyUsers.get(i)).px);
                values.put("py", ((NearbyUser) nearbyUsers.get(i)).py);
                values.put("location", ((NearbyUser) nearbyUsers.get(i)).location);
                values.put("careNum", ((NearbyUser) nearbyUsers.get(i)).careNum);
                values.put("helpNum", ((NearbyUser) nearbyUsers.get(i)).helpNum);
                values.put("rewardPoint", ((NearbyUser) nearbyUsers.get(i)).rewardPoint);
                values.put("ui_id", ((NearbyUser) nearbyUsers.get(i)).uiId);
                values.put("headphoto", ((NearbyUser) nearbyUsers.get(i)).headPhoto);
                values.put("nickname", ((NearbyUser) nearbyUsers.get(i)).nickname);
                values.put("distance", ((NearbyUser) nearbyUsers.get(i)).distance);
                values.put("isCare", ((NearbyUser) nearbyUsers.get(i)).isCare);
                database.insert("helpr_table", null, values);
            }
            // Reached only if every element was written without an exception; one failure discards
            // the whole batch, including the isClear delete.
            database.setTransactionSuccessful();
            success = true;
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
        return success;
    }

    /**
     * 根据求助id，删除求助
     */
    public synchronized void deleteById(String id) {
        // No transaction and no result: an exception is printed and swallowed, so the caller
        // cannot tell a failed delete from one that matched nothing; a null id is bound as the
        // text "null".
        try {
            database = dbHelper.getWritableDatabase();
            database.execSQL("DELETE FROM helpr_table where id=?", new Object[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.close();
        }
    }
}
