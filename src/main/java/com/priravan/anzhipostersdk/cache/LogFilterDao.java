/*
 * Keeps a persistent set of integer ids in the LogFilter table. insertHistory checks
 * existsInHistory first, so through this class each id is stored at most once.
 */
package com.priravan.anzhipostersdk.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 日志过滤
 *
 */
public final class LogFilterDao {
	
	/**
	 * 是否存在
	 * @param id
	 * @return
	 */
	public static boolean existsInHistory(Context context,int id){
		LogFilterDbHelper dbHelper = new LogFilterDbHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// Any row with this id counts; no column is read.
		Cursor cursor = db.query("LogFilter", null, " id=? ", new String[]{id + ""}, null, null, null);
		boolean exists = false;
		if(cursor != null && cursor.moveToNext()){
			exists = true;
		}
		cursor.close();
		db.close();
		AdvertLog.logMessage("existInHistory:" + exists);
		return exists;
	}
	
	/**
	 * 插入历史记录
	 * @param id
	 */
	public static void insertHistory(Context context,int  id){
		// The existence check opens and closes its own database before the write connection is
		// opened.
		if (!existsInHistory(context,id)) {
			LogFilterDbHelper dbHelper = new LogFilterDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			
			values.put("id", id);
			db.insert("LogFilter", null, values);
			db.close();
			AdvertLog.logMessage("向永久数据库插入数据");
		}
	}
}
