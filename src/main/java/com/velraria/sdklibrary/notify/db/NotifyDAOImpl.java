/*
 * Stores notifications in notify_info through MyDBHelper and reads them back. Each method opens a
 * writable database, runs bound SQL (paging concatenates its two ints), and closes the database
 * before returning. Batch insert and batch delete each run in one transaction. Rows are matched by
 * notify_id, not _id, and duplicates are possible. getInstance hands out one process-wide
 * instance.
 */
package com.velraria.sdklibrary.notify.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velraria.sdklibrary.notify.bean.NotifyInfo;

import java.util.ArrayList;
import java.util.List;

public class NotifyDAOImpl implements NotifyDAO {

    private static final String TAG = "NotifyDAOImpl";


    private MyDBHelper myDBHelper;
    /**
     * Set once by getInstance from the first Context passed. Contexts passed later are ignored.
     */
    public static NotifyDAOImpl mDao = null;

    /**
     * Public, so separate instances can also be built, each with its own helper on the same file.
     */
    public NotifyDAOImpl(Context context) {
        myDBHelper = new MyDBHelper(context);
    }

    //double-check创建单例
    public static NotifyDAOImpl getInstance(Context mContext) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each building an instance.
        if (mDao == null) {
            synchronized (NotifyDAOImpl.class) {
                if (mDao == null) {
                    mDao = new NotifyDAOImpl(mContext);
                }
            }
        }
        return mDao;
    }

    @Override
    public void insertNotify(NotifyInfo notifyInfo) {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        // Duplicates are not rejected: inserting an existing notify_id adds a second row.
        db.execSQL("insert into notify_info(notify_id,is_read,publish_time,is_strong,title,title_color,short_title,url) values(?,?,?,?,?,?,?,?)",
                new Object[]{notifyInfo.getId(), notifyInfo.getIsRead(), notifyInfo.getPublishTime(),
                        notifyInfo.getIsStrong(), notifyInfo.getTitle(), notifyInfo.getColor(), notifyInfo.getShortTitle(), notifyInfo.getUrl()});
        // The database is closed after every call, and the next call reopens it through
        // getWritableDatabase.
        db.close();
    }

    @Override
    public void insertNotifyList(List<NotifyInfo> notifyInfos) {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        try {
            // All inserts commit together. If any row throws, setTransactionSuccessful is skipped
            // and endTransaction rolls back the whole batch. The exception is not rethrown, so the
            // caller returns normally with nothing inserted.
            db.beginTransaction();
            String sql = "insert into notify_info(notify_id,is_read,publish_time,is_strong,title,title_color,short_title,url) values(?,?,?,?,?,?,?,?)";
            // A null list throws inside the try and is caught like any other failure. An empty
            // list commits an empty transaction.
            for (NotifyInfo notifyInfo : notifyInfos) {
                db.execSQL(sql, new Object[]{notifyInfo.getId(), notifyInfo.getIsRead(), notifyInfo.getPublishTime(),
                        notifyInfo.getIsStrong(), notifyInfo.getTitle(), notifyInfo.getColor(), notifyInfo.getShortTitle(), notifyInfo.getUrl()});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // 失败时事务不提交
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    @Override
    public void deleteNotify(int id) {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        // Removes every row carrying this notify_id, duplicates included. An id with no match
        // changes nothing.
        db.execSQL("delete from  notify_info where notify_id = ?", new Object[]{id});
        db.close();
    }

    @Override
    public void deleteDifNotifys(List<Integer> ids) {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            String sql = "delete from  notify_info where notify_id = ?";
            // Unboxing a null element throws, which rolls back the deletes already made in this
            // batch.
            for (int id : ids) {
                db.execSQL(sql, new Object[]{id});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // 失败时事务不提交
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    @Override
    public void removeDifferent(List<NotifyInfo> notifyInfos) {
    }


    @Override
    public void clearNotify() {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        // Empties the table but keeps it. The AUTOINCREMENT counter for _id is not reset.
        db.execSQL("delete from notify_info");
        db.close();
    }


    @Override
    public void updateNotify(int id, boolean isRead) {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        // true is stored as 1 and false as 0, on every row with this notify_id.
        db.execSQL("update notify_info set is_read = ?  where notify_id = ?", new Object[]{isRead ? 1 : 0, id});
        db.close();
    }

    @Override
    public List<NotifyInfo> getNotify(int cur, int size) {
        List<NotifyInfo> notifyList = new ArrayList<NotifyInfo>();
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        // Pages are 1-based and newest notify_id comes first. For example, cur=1 and size=10 give
        // limit 10 offset 0, and cur=3 gives offset 20.
        Cursor cursor = db.rawQuery("select * from notify_info order by notify_id desc limit " + size + " offset " + (cur - 1) * size, null);
        while (cursor.moveToNext()) {
            NotifyInfo notifyInfo = new NotifyInfo();
            // Columns are found by name, so column order in the table does not matter. _id is not
            // copied into the bean.
            notifyInfo.setId(cursor.getInt(cursor.getColumnIndex("notify_id")));
            notifyInfo.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
            notifyInfo.setPublishTime(cursor.getLong(cursor.getColumnIndex("publish_time")));
            notifyInfo.setIsStrong(cursor.getInt(cursor.getColumnIndex("is_strong")));
            notifyInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            notifyInfo.setColor(cursor.getString(cursor.getColumnIndex("title_color")));
            notifyInfo.setShortTitle(cursor.getString(cursor.getColumnIndex("short_title")));
            notifyInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            notifyList.add(notifyInfo);
        }
        cursor.close();
        db.close();
        return notifyList;
    }

    @Override
    public int getNotifySize() {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select count(*) FROM notify_info", null);
        // count(*) returns exactly one row even on an empty table, so moveToFirst succeeds and the
        // result is 0.
        cursor.moveToFirst();
        int num = cursor.getInt(0);
        cursor.close();
        db.close();
        return num;
    }

    @Override
    public boolean isExists(int notifyId) {
        boolean isExist = false;
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        // True when at least one row matches.
        Cursor cursor = db.rawQuery("select * from notify_info where notify_id=?", new String[]{String.valueOf(notifyId)});
        if (cursor.moveToNext()) {
            isExist = true;
        }
        cursor.close();
        db.close();
        return isExist;
    }

    /**
     * Returns null when no row matches. With duplicates it returns the first row the query yields,
     * and there is no ORDER BY.
     */
    public NotifyInfo getNotifyInfo(String notify_id) {
        NotifyInfo notifyInfo = null;
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from notify_info where notify_id=?", new String[]{ notify_id });
        if (cursor.moveToNext()) {
            notifyInfo = new NotifyInfo();
            notifyInfo.setId(cursor.getInt(cursor.getColumnIndex("notify_id")));
            notifyInfo.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
            notifyInfo.setPublishTime(cursor.getLong(cursor.getColumnIndex("publish_time")));
            notifyInfo.setIsStrong(cursor.getInt(cursor.getColumnIndex("is_strong")));
            notifyInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            notifyInfo.setColor(cursor.getString(cursor.getColumnIndex("title_color")));
            notifyInfo.setShortTitle(cursor.getString(cursor.getColumnIndex("short_title")));
            notifyInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        }
        cursor.close();
        db.close();
        return notifyInfo;
    }


    /**
     * Marks notifications older than three days as read instead of deleting them. publish_time
     * must be seconds since the epoch to match the cutoff. For example, at now = 1,000,000 s the
     * cutoff is 740,800, so a row published at 740,799 becomes read.
     */
    public void cleanExpirationData() {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        // 三天，单位为秒
        long time_step = 259200;
        String endTime = String.valueOf(System.currentTimeMillis() / 1000 - time_step);
        db.execSQL("update notify_info set is_read = ?  where publish_time < ?", new Object[]{1, endTime});
        db.close();
    }


}
