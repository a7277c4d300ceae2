/*
 * Stores nearby-feed items in a local SQLite table and reads them back. Each method takes the
 * inherited database handle, does its work and closes the handle in its finally block, so no
 * connection is kept open between calls. Writes go into a transaction, so a delete and its insert
 * commit together or not at all. Reads fill FeedItem fields by column position, while writes use
 * column names. The table's column order must therefore match the order used here. Errors are
 * caught and printed, and callers only see null, an empty list or false.
 */
package com.talvator.sideproject.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvator.sideproject.model.FeedItem;
import com.talvator.sideproject.util.log.Logger;

import java.util.ArrayList;

/**
 * Every method here is synchronized because each one assigns the shared inherited database field,
 * opens it and closes it. Without the lock, a second call could replace the handle before the
 * first call closes it.
 */
public class FeedNearDao extends BaseDao {
	
	public FeedNearDao(Context context) {
		super(context);
	}

	/**根据id値获取对象*/
	public synchronized FeedItem findById(String id) {
		Cursor cursor = null;
		FeedItem feedItem = null;
		try {
			// Only the first row that matches is used, because moveToFirst is called once. If save
			// or saveAll ran without deleting existing rows, several rows can share one id.
			database = dbHelper.getReadableDatabase();
			cursor = database.rawQuery("SELECT * FROM feednear_table where id=?",
					new String[] { String.valueOf(id) });
			if (cursor != null && cursor.moveToFirst()) {
				feedItem = new FeedItem();
				// Columns are read by position from 1 to 21, and index 0 is never read. This only
				// works while the table's column order matches this list. For example, index 8
				// must be the column that save writes as commentNum, which comes back here as
				// commentCount.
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
				// This debug dump repeats the raw value of every column that was just copied.
				Logger.d("",
						"cursor.getString(1)==" + cursor.getString(1)
								+ "\ncursor.getString(2)=="
								+ cursor.getString(2)
								+ "\ncursor.getString(3)=="
								+ cursor.getString(3)
								+ "\ncursor.getString(4)=="
								+ cursor.getString(4)
								+ "\ncursor.getString(5)=="
								+ cursor.getString(5)
								+ "\ncursor.getString(6)=="
								+ cursor.getString(6)
								+ "\ncursor.getString(7)=="
								+ cursor.getString(7)
								+ "\ncursor.getString(8)=="
								+ cursor.getString(8)
								+ "\ncursor.getString(9)=="
								+ cursor.getString(9)
								+ "\ncursor.getString(10)=="
								+ cursor.getString(10)
								+ "\ncursor.getString(11)=="
								+ cursor.getString(11)
								+ "\ncursor.getString(12)=="
								+ cursor.getString(12)
								+ "\ncursor.getString(13)=="
								+ cursor.getString(13)
								+ "\ncursor.getString(14)=="
								+ cursor.getString(14)
								+ "\ncursor.getString(15)=="
								+ cursor.getString(15)
								+ "\ncursor.getString(16)=="
								+ cursor.getString(16)
								+ "\ncursor.getString(17)==" + cursor.getString(17)
								+ "\n"
								+ "\ncursor.getString(18)==" + cursor.getString(18)
								+ "\ncursor.getString(19)==" + cursor.getString(19)
								+ "\ncursor.getString(20)==" + cursor.getString(20)
								+ "\ncursor.getString(21)==" + cursor.getString(21)
								+ "\n");

			} else {
				// No row has this id, so the caller gets null.
				feedItem = null;
				Logger.d("", "222");
			}
		} catch (Exception e) {
			// Exceptions are only printed. A failed query returns to the caller the same way as a
			// missing row.
			e.printStackTrace();
		} finally {
			// The cursor is closed before the database, and only after all values have been copied
			// into feedItem.
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return feedItem;
	}

	/**按创建时间desc排序取前20条数据*/
	public synchronized ArrayList findRecent() {
		Cursor cursor = null;
		// This is an untyped list of FeedItem. It stays empty when the table has no rows or the
		// query fails.
		ArrayList list = new ArrayList();
		try {
			database = dbHelper.getReadableDatabase();
			// At most 20 rows come back, newest first by createDate, and each is mapped by
			// position the same way as in findById.
			cursor = database.rawQuery(
					"SELECT * FROM feednear_table order by createDate desc limit 20",
					null);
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
				list.add(feedItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return list;
	}

	/**单条数据保存*/ 
	public synchronized boolean save(FeedItem feedItem, boolean isDeleteExisting) {
		boolean result = false;
		try {
			// The delete and the insert share one transaction. If the insert throws,
			// endTransaction runs without setTransactionSuccessful, which rolls back the delete
			// too.
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			// With the flag set, any row with the same id is removed first, so the insert replaces
			// it instead of adding a second row. With the flag off, repeated saves of one id stack
			// up as extra rows.
			if (isDeleteExisting) {
				database.execSQL("DELETE FROM feednear_table where " + "id" + "=?",
						new Object[] { String.valueOf(feedItem.id) });
			}
			ContentValues values = new ContentValues();
			values.put("id", feedItem.id);
			values.put("content", feedItem.content);
			values.put("feedType", feedItem.feedType);
			values.put("pic1", feedItem.pic1);
			values.put("pic2", feedItem.pic2);
			values.put("pic3", feedItem.pic3);
			values.put("praiseNum", feedItem.praiseNum);
			// The model field commentCount is stored in the commentNum column. A new column must
			// keep its place in the table so the position-based reads still line up.
			values.put("commentNum", feedItem.commentCount);
			values.put("coordinate", feedItem.coordinate);
			values.put("px", feedItem.px);
			values.put("py", feedItem.py);
			values.put("location", feedItem.location);
			values.put("state", feedItem.state);
			values.put("createDate", feedItem.createDate);
			values.put("createUserID", feedItem.createUserId);
			values.put("nickname", feedItem.nickname);
			values.put("lastEditDate", feedItem.lastEditDate);
			values.put("ui_id", feedItem.uiId);
			values.put("lastEditUserName", feedItem.lastEditUserName);
			values.put("headphoto", feedItem.headPhoto);
			values.put("distance", feedItem.distance);
			database.insert("feednear_table", null, values);
			database.setTransactionSuccessful();
			// This becomes true once the delete and insert run without throwing. The row id
			// returned by insert is not checked.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				// If getWritableDatabase throws, the field still holds the handle closed by an
				// earlier call. isOpen is false then, so endTransaction is skipped, and
				// inTransaction guards against ending a transaction that never began.
				if (database.isOpen() && database.inTransaction()) {
					database.endTransaction();
				}
				database.close();
			}
		}
		return result;
	}

	/**批量数据保存*/
	public synchronized boolean saveAll(ArrayList feeds, boolean isDeleteExisting) {
		boolean result = false;
		// A null or empty list returns false before any database is opened.
		if (feeds == null || feeds.size() == 0) {
			return false;
		}
		try {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			if (isDeleteExisting) {
				// With the flag set, the whole table is emptied, not just the ids in the list.
				database.execSQL("DELETE FROM feednear_table");
			}
			for (int i = 0; i < feeds.size(); i++) {
				// After the table is cleared, this lookup only finds rows inserted earlier in this
				// same loop. So duplicate ids in the list keep only the last item. For example,
				// two items with id 5 give: clear, insert the first, find it, delete it, insert
				// the second, leaving one row.
				if (isDeleteExisting) {
					Cursor cursor = database.rawQuery("SELECT * FROM feednear_table where "
							+ "id" + "=?",
							new String[] { String.valueOf(((FeedItem) feeds.get(i)).id) });
					if (cursor != null && cursor.moveToNext()) {
						database.execSQL("DELETE FROM feednear_table where "
								+ "id" + "=?",
								new Object[] { String.valueOf(((FeedItem) feeds.get(i)).id) });
					}
					if (cursor != null) {
						cursor.close();
					}
				}
				ContentValues values = new ContentValues();
				values.put("id", ((FeedItem) feeds.get(i)).id);
				values.put("content", ((FeedItem) feeds.get(i)).content);
				values.put("feedType", ((FeedItem) feeds.get(i)).feedType);
				values.put("pic1", ((FeedItem) feeds.get(i)).pic1);
				values.put("pic2", ((FeedItem) feeds.get(i)).pic2);
				values.put("pic3", ((FeedItem) feeds.get(i)).pic3);
				values.put("praiseNum", ((FeedItem) feeds.get(i)).praiseNum);
				values.put("commentNum", ((FeedItem) feeds.get(i)).commentCount);
				values.put("coordinate", ((FeedItem) feeds.get(i)).coordinate);
				values.put("px", ((FeedItem) feeds.get(i)).px);
				values.put("py", ((FeedItem) feeds.get(i)).py);
				values.put("location", ((FeedItem) feeds.get(i)).location);
				values.put("state", ((FeedItem) feeds.get(i)).state);
				values.put("createDate", ((FeedItem) feeds.get(i)).createDate);
				values.put("createUserID", ((FeedItem) feeds.get(i)).createUserId);
				values.put("nickname", ((FeedItem) feeds.get(i)).nickname);
				values.put("lastEditDate", ((FeedItem) feeds.get(i)).lastEditDate);
				values.put("ui_id", ((FeedItem) feeds.get(i)).uiId);
				values.put("lastEditUserName", ((FeedItem) feeds.get(i)).lastEditUserName);
				values.put("headphoto", ((FeedItem) feeds.get(i)).headPhoto);
				values.put("distance", ((FeedItem) feeds.get(i)).distance);
				// Logs each id just before it is inserted.
				Logger.d("", "111111111" + ((FeedItem) feeds.get(i)).id);
				database.insert("feednear_table", null, values);
			}
			// The commit happens only after every item has been inserted. An exception on any item
			// rolls back the clear and all earlier inserts.
			database.setTransactionSuccessful();
			result = true;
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
		return result;
	}

	/**单条数据删除*/ 
	public synchronized void deleteById(String id) {
		// Nothing is returned. A missing id and a failed delete both leave the caller with no
		// signal.
		try {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			database.execSQL("DELETE FROM feednear_table where " + "id" + "=?",
					new Object[] { String.valueOf(id) });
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
}
