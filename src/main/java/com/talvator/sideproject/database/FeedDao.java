/*
 * Caches feed items in the local SQLite table feed_table: it reads one row by id or the newest
 * twenty rows into FeedItem objects, inserts one or many items, and deletes by id. Each data
 * method opens a readable or writable database from the inherited helper into the inherited
 * database field and closes it in its finally block, so no connection stays open between calls.
 * Writes run inside a transaction that is marked successful only after every statement finishes,
 * so a failure part way also undoes any delete made earlier in the same call. Errors are printed,
 * not thrown, so callers see null, a partial list or false instead.
 */
package com.talvator.sideproject.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.util.log.Logger;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class FeedDao extends BaseDao {

    public FeedDao(Context context) {
        super(context);
    }

    /**
     * Returns the first row whose id matches, or null when no row matches or the query throws.
     * Methods are synchronized because they all assign and close the shared database field.
     */
    synchronized public FeedItem getFeed(String id) {
        Cursor cursor = null;
        FeedItem feedItem = null;
        try {

            database = dbHelper.getReadableDatabase();
            // String.valueOf turns a null id into the text "null", so a null id looks up a row
            // whose id is that text instead of failing.
            cursor = database.rawQuery("SELECT * FROM feed_table where id=?", new String[]{String.valueOf(id)});
            if (cursor != null && cursor.moveToFirst()) {
                feedItem = new FeedItem();
                // Columns are read by position starting at index 1, so column 0 is never read and
                // every index must match the table's column order; adding or moving a column
                // shifts all of them.
                feedItem.id = cursor.getString(1);
                feedItem.content = cursor.getString(2);
                feedItem.feedType = cursor.getString(3);
                feedItem.pic1 = cursor.getString(4);
                feedItem.pic2 = cursor.getString(5);
                feedItem.pic3 = cursor.getString(6);
                feedItem.praiseNum = cursor.getString(7);
                feedItem.commentCount = cursor.getString(8);
                feedItem.coordinate = cursor.getString(9);
                feedItem.px = cursor.getString(10);
                feedItem.py = cursor.getString(11);
                feedItem.location = cursor.getString(12);
                feedItem.state = cursor.getString(13);
                feedItem.createDate = cursor.getString(14);
                feedItem.createUserId = cursor.getString(15);
                feedItem.nickname = cursor.getString(16);
                feedItem.lastEditDate = cursor.getString(17);
                feedItem.uiId = cursor.getString(18);
                feedItem.lastEditUserName = cursor.getString(19);
                feedItem.headPhoto = cursor.getString(20);
                feedItem.distance = cursor.getString(21);
                feedItem.isPraise = cursor.getString(22);
                // The debug dump covers columns 1 through 21; column 22, read into isPraise, is
                // not logged.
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
                        "cursor.getString(17)==" + cursor.getString(17) + "\n" +
                        "\n" +
                        "cursor.getString(18)==" + cursor.getString(18) + "\n" +
                        "cursor.getString(19)==" + cursor.getString(19) + "\n" +
                        "cursor.getString(20)==" + cursor.getString(20) + "\n" +
                        "cursor.getString(21)==" + cursor.getString(21) + "\n");
            } else {
                // Reached when no row has this id; a fixed marker is logged and null is returned.
                Logger.d("", "222");
                feedItem = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
            // Returns whatever feedItem holds at the failure: null if the query or cursor failed
            // before a row was found, otherwise the item with only the fields set so far; the
            // finally block still closes the cursor and database.
            return feedItem;
        } finally {
            // The cursor is closed before the database it was read from.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return feedItem;
    }

    synchronized public ArrayList getFeeds() {
        Cursor cursor = null;
        ArrayList<FeedItem> data = new ArrayList<>();
        try {
            database = dbHelper.getReadableDatabase();
            // Returns at most 20 rows, highest createDate first as SQLite orders the stored
            // values; older rows stay in the table but are not returned.
            cursor = database.rawQuery("SELECT * FROM feed_table order by createDate desc limit 20", null);
            // moveToNext starts before the first row, so an empty table leaves data as an empty
            // list rather than null.
            while (cursor != null && cursor.moveToNext()) {
                FeedItem feedItem = new FeedItem();
                feedItem.id = cursor.getString(1);
                feedItem.content = cursor.getString(2);
                feedItem.feedType = cursor.getString(3);
                feedItem.pic1 = cursor.getString(4);
                feedItem.pic2 = cursor.getString(5);
                feedItem.pic3 = cursor.getString(6);
                feedItem.praiseNum = cursor.getString(7);
                feedItem.commentCount = cursor.getString(8);
                feedItem.coordinate = cursor.getString(9);
                feedItem.px = cursor.getString(10);
                feedItem.py = cursor.getString(11);
                feedItem.location = cursor.getString(12);
                feedItem.state = cursor.getString(13);
                feedItem.createDate = cursor.getString(14);
                feedItem.createUserId = cursor.getString(15);
                feedItem.nickname = cursor.getString(16);
                feedItem.lastEditDate = cursor.getString(17);
                feedItem.uiId = cursor.getString(18);
                feedItem.lastEditUserName = cursor.getString(19);
                feedItem.headPhoto = cursor.getString(20);
                feedItem.distance = cursor.getString(21);
                feedItem.isPraise = cursor.getString(22);
                data.add(feedItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rows mapped before the failure are returned, so a caller can receive a partial list
            // with no sign of the error.
            return data;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return data;
    }

    /**
     * Inserts one item; with isDeleteOld true, existing rows with the same id are removed first in
     * the same transaction, so the insert acts as a replace, and with it false another row for
     * that id is added unless the table's own constraints refuse it. True means no exception was
     * thrown; the value insert returns is not checked.
     */
    synchronized public boolean saveFeed(FeedItem feed, boolean isDeleteOld) {
        boolean result = false;
        try {
            database = dbHelper.getWritableDatabase();
            // The transaction groups the optional delete with the insert so both commit or neither
            // does.
            database.beginTransaction();
            if (isDeleteOld) {
                String deleteSql = "DELETE FROM feed_table where id=?";
                database.execSQL(deleteSql, new Object[]{String.valueOf(feed.id)});
            }
            ContentValues cv = new ContentValues();
            cv.put("id", feed.id);
            cv.put("content", feed.content);
            cv.put("feedType", feed.feedType);
            cv.put("pic1", feed.pic1);
            cv.put("pic2", feed.pic2);
            cv.put("pic3", feed.pic3);
            cv.put("praiseNum", feed.praiseNum);
            // commentCount is stored under the column name commentNum; getFeed and getFeeds read
            // it back by position, not by name.
            cv.put("commentNum", feed.commentCount);
            cv.put("coordinate", feed.coordinate);
            cv.put("px", feed.px);
            cv.put("py", feed.py);
            cv.put("location", feed.location);
            cv.put("state", feed.state);
            cv.put("createDate", feed.createDate);
            cv.put("createUserID", feed.createUserId);
            cv.put("nickname", feed.nickname);
            cv.put("lastEditDate", feed.lastEditDate);
            cv.put("ui_id", feed.uiId);
            cv.put("lastEditUserName", feed.lastEditUserName);
            cv.put("headphoto", feed.headPhoto);
            cv.put("distance", feed.distance);
            cv.put("isPraise", feed.isPraise);
            database.insert("feed_table", null, cv);
            // Marks the transaction to commit; without this call, endTransaction in the finally
            // block rolls back both the delete and the insert.
            database.setTransactionSuccessful();
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (database != null) {
                // endTransaction runs only while a transaction is active on an open database,
                // which skips it when getWritableDatabase or beginTransaction itself threw.
                if (database.isOpen() && database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            }
        }
        return result;
    }

    /**
     * Returns false at once for null or empty input without opening the database. With
     * isDeleteOldData true the whole table is emptied first, so saving a list of 3 items leaves
     * exactly those 3 rows; since the delete and all inserts share one transaction, an exception
     * on the second insert rolls everything back to the old contents.
     */
    synchronized public boolean saveFeeds(ArrayList<FeedItem> feeds, boolean isDeleteOldData) {
        if (feeds == null || feeds.size() == 0) {
            return false;
        }
        boolean result = false;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            if (isDeleteOldData) {
                String deleteSql = "DELETE FROM feed_table";
                database.execSQL(deleteSql);
            }
            // Each item uses the same column names as saveFeed, so a change to one mapping must be
            // made in both.
            for (int i = 0; i < feeds.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("id", feeds.get(i).id);
                cv.put("content", feeds.get(i).content);
                cv.put("feedType", feeds.get(i).feedType);
                cv.put("pic1", feeds.get(i).pic1);
                cv.put("pic2", feeds.get(i).pic2);
                cv.put("pic3", feeds.get(i).pic3);
                cv.put("praiseNum", feeds.get(i).praiseNum);
                cv.put("commentNum", feeds.get(i).commentCount);
                cv.put("coordinate", feeds.get(i).coordinate);
                cv.put("px", feeds.get(i).px);
                cv.put("py", feeds.get(i).py);
                cv.put("location", feeds.get(i).location);
                cv.put("state", feeds.get(i).state);
                cv.put("createDate", feeds.get(i).createDate);
                cv.put("createUserID", feeds.get(i).createUserId);
                cv.put("nickname", feeds.get(i).nickname);
                cv.put("lastEditDate", feeds.get(i).lastEditDate);
                cv.put("ui_id", feeds.get(i).uiId);
                cv.put("lastEditUserName", feeds.get(i).lastEditUserName);
                cv.put("headphoto", feeds.get(i).headPhoto);
                cv.put("distance", feeds.get(i).distance);
                cv.put("isPraise", feeds.get(i).isPraise);
                database.insert("feed_table", null, cv);
            }
            database.setTransactionSuccessful();
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (database != null) {
                if (database.isOpen() && database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            }
        }
        return result;
    }

    /**
     * Removes every row whose id matches; a null id matches rows whose id is the text "null".
     * Failures are only printed, since the method returns nothing.
     */
    synchronized public void deleteFeed(String id) {
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            String deleteSql = "DELETE FROM feed_table where id=?";
            database.execSQL(deleteSql, new Object[]{String.valueOf(id)});
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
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
