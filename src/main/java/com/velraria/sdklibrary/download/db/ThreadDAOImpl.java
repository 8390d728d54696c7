/*
 * Keeps download progress records in the SQLite table thread_info through the helper built in the
 * constructor. Each method opens a writable database, runs one parameterised statement or query,
 * and closes the database before returning, so no connection is held between calls. Update, delete
 * and existence checks match on url and version, while reads match on version alone.
 */
package com.velraria.sdklibrary.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velraria.sdklibrary.download.bean.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

public class ThreadDAOImpl implements ThreadDAO {
    private static final String TAG = "ThreadDAOImpl";
    private MyDBHelper myDBHelper = null;

    public ThreadDAOImpl(Context context) {
        myDBHelper = new MyDBHelper(context);
    }

    @Override
    public void insertThread(ThreadInfo threadInfo) {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        String sql = "insert into thread_info(thread_id,version,url,start,end,finished) values(?,?,?,?,?,?)";
        // Values are bound in the order of the column list above, and getFinish fills the finished
        // column.
        db.execSQL(sql, new Object[]{threadInfo.getId(), threadInfo.getVersion(), threadInfo.getUrl(), threadInfo.getStart(), threadInfo.getEnd(), threadInfo.getFinish()});
        db.close();
    }

    /**
     * 删除线程
     */
    @Override
    public void deleteThread(String url, String version) {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        String sql = "delete from  thread_info where url = ? and version=?";
        // Removes every row with this url and version, not just one thread's row. No match is not
        // an error.
        db.execSQL(sql, new Object[]{url, version});
        db.close();
    }

    /**
     * 更新线程
     */
    @Override
    public void updateThread(String url, String version, long finished) {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        String sql = "update thread_info set finished = ?  where url = ? and version=?";
        // Sets the same finished count on every matching row, because thread_id is not part of the
        // condition.
        db.execSQL(sql, new Object[]{finished, url, version});
        db.close();
    }

    @Override
    public List<ThreadInfo> getThread(String version) {
        List<ThreadInfo> list = new ArrayList<ThreadInfo>();
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        String sql = "select * from thread_info where version=?";
        // String.valueOf turns a null version into the text "null", which is then the value
        // compared.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(version)});
        // Columns are read by name, not position. No matching rows gives an empty list, never
        // null.
        while (cursor.moveToNext()) {
            ThreadInfo thread = new ThreadInfo();
            thread.setId(cursor.getInt(cursor.getColumnIndex("thread_id")));
            thread.setVersion(cursor.getString(cursor.getColumnIndex("version")));
            thread.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            thread.setStart(cursor.getLong(cursor.getColumnIndex("start")));
            thread.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
            thread.setFinish(cursor.getLong(cursor.getColumnIndex("finished")));
            list.add(thread);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 判断线程是否存在
     */
    @Override
    public boolean isExists(String url, String version) {
        SQLiteDatabase db = myDBHelper.getWritableDatabase();
        String sql = "select * from thread_info where url=? and version = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{url, String.valueOf(version)});
        // True when at least one row matches. The cursor and database are closed either way.
        boolean isExist = cursor.moveToNext();
        cursor.close();
        db.close();
        return isExist;
    }
}
