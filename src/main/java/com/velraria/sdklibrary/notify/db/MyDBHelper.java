/*
 * Creates and versions the SQLite file notify.db that holds the single table notify_info. onCreate
 * builds the table on first open, and onUpgrade drops and rebuilds it, so every stored row is lost
 * on upgrade.
 */
package com.velraria.sdklibrary.notify.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "notify.db";
    /**
     * Raising this value makes the next open run onUpgrade, which wipes all notifications.
     */
    private static final int VERSION = 1;
    /**
     * _id is the row key. notify_id has no unique constraint, so the same notification can be
     * stored twice.
     */
    private static final String SQL_CREATE = "create table notify_info(_id integer primary key autoincrement," +
            "notify_id integer," +
            "is_read int," +
            "publish_time long," +
            "is_strong int," +
            "title text," +
            "title_color text," +
            "short_title text," +
            "url text)";

    private static final String SQL_DROP = "drop table if exists notify_info";

    public MyDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DROP);
        db.execSQL(SQL_CREATE);
    }
}
