/*
 * Opens the SQLite file log.db, which has one table of event rows: an id, an event type and a
 * time. A schema version above 1 makes onUpgrade drop the table, so stored rows are discarded
 * rather than carried over.
 */
package com.priravan.anzhipostersdk.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 日志数据库：表log（ID、et事件类型、tm时间）
 */
final class LogDbHelper extends SQLiteOpenHelper {

    public LogDbHelper(Context context) {
        super(context, "log.db", null, 1);
    }

    public final void onCreate(SQLiteDatabase db) {
        // The drop does nothing on a new file, but it lets onUpgrade reuse this method to rebuild
        // the table.
        db.execSQL("DROP TABLE IF EXISTS " + "log");
        db.execSQL("create table if not exists log(ID integer,et integer,tm integer)");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "log");
        onCreate(db);
    }
}
