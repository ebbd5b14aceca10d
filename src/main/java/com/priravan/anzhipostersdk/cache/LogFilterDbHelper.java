/*
 * Creates LogFilter.db, which holds a one-column LogFilter table of ids, at schema version 3. Any
 * version change drops and recreates the table, losing every stored id.
 */
package com.priravan.anzhipostersdk.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class LogFilterDbHelper extends SQLiteOpenHelper{
	
	public LogFilterDbHelper(Context context) {
		super(context, "LogFilter.db", null, 3);
	}

	public final void onCreate(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		// Dropping before creating lets onUpgrade reuse this method.
		db.execSQL("DROP TABLE IF EXISTS " + "LogFilter");
		sql.append("create table if not exists ").append("LogFilter").append("(");
		sql.append("id integer");
		sql.append(")");
		db.execSQL(sql.toString());
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + "LogFilter");
		onCreate(db);
	}
	
}
