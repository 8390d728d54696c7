/*
 * Opens download.db, creating the thread_info table on first use and recreating it when the
 * version changes.
 */
package com.velraria.sdklibrary.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载进度库，只有 thread_info 一张表
 */
public class MyDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "download.db";
    /**
     * Raising this runs onUpgrade, which drops every saved progress row, so unfinished downloads
     * restart from byte 0.
     */
    private static final int VERSION = 1;
    private static final String SQL_CREATE = "create table thread_info(_id integer primary key autoincrement," +
            "thread_id integer," +
            "version text," +
            "url text," +
            "start long," +
            "end long," +
            "finished long)";

    private static final String SQL_DROP = "drop table if exists thread_info";

    public MyDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop must come first because the create statement has no if-not-exists clause.
        db.execSQL(SQL_DROP);
        db.execSQL(SQL_CREATE);
    }
}
