/*
 * Caches adverts in the local SQLite table Advert. saveAdverts replaces the whole table with a
 * given list, getAllAdverts reads every row back into Advert objects, and getAdvertId looks up one
 * row by package name. Each call opens its own AdvertDbHelper and closes the database before it
 * returns, so no connection is shared between calls.
 */
package com.priravan.anzhipostersdk.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.priravan.anzhipostersdk.data.Advert;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 广告cache数据库访问类
 */
public final class AdvertDao {
	
	/**
	 * 获取所有的广告
	 */
	public static List getAllAdverts(Context context){
		AdvertDbHelper dbHelper = new AdvertDbHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Columns are read by position, so the indexes below must follow the column order created
		// in AdvertDbHelper.onCreate. Adding or reordering a column means changing both places.
		Cursor cursor = db.rawQuery("select * from " + "Advert", null);
		List result = new ArrayList();
		
		// An empty table yields an empty list, not null.
		while(cursor != null && cursor.moveToNext()){
			result.add(new Advert(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), 
								cursor.getString(4), cursor.getString(5),cursor.getString(6), 
								cursor.getString(7), cursor.getString(8), cursor.getString(9), 
								cursor.getString(10), cursor.getInt(11), cursor.getInt(12), cursor.getString(13), 
								cursor.getString(14), cursor.getString(15), cursor.getInt(16), cursor.getString(17),
								cursor.getString(18), cursor.getString(19), cursor.getString(20)));
		}
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * 保存广告
	 * @param advertList
	 */
	public static void saveAdverts(Context context,List advertList){
		AdvertDbHelper dbHelper = new AdvertDbHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Existing rows are deleted first, so the table holds exactly the last saved list, and
		// saving an empty list clears the cache.
		db.execSQL("delete from " + "Advert");
		Iterator iter = advertList.iterator();
		while(iter.hasNext()){
			ContentValues values = new ContentValues();
			Advert advert = (Advert)iter.next();
			
			values.put("id", advert.id);
			values.put("adno", advert.adNo);
			values.put("adtype", advert.adType);
			values.put("showmodel", advert.showModel);
			values.put("adtitle", advert.adTitle);
			values.put("adcontent", advert.adContent);
			values.put("logourl", advert.logoUrl);
			values.put("img1", advert.img1);
			values.put("img2", advert.img2);
			values.put("img3", advert.img3);
			values.put("img4", advert.img4);
			values.put("starttime", advert.startTime);
			values.put("endtime", advert.endTime);
			values.put("displaytime", advert.displayTime);
			values.put("displaytimerange", advert.displayTimeRange);
			values.put("operator", advert.operator);
			values.put("platform", advert.platform);
			values.put("network", advert.network);
			values.put("pkgname", advert.pkgName);
			values.put("staturl", advert.statUrl);
			values.put("softurl", advert.softUrl);
			
			db.insert("Advert", null, values);
		}
		
		db.close();
	}
	
	/**
	 * 广告id
	 * @param pkgName 包名
	 * @return 数据库中广告id，未找到返回-1
	 */
	public static int getAdvertId(Context context,String pkgName){
		AdvertDbHelper dbHelper = new AdvertDbHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// String.valueOf turns a null pkgName into the text "null", so the query still runs and
		// matches only a row holding that literal value.
		Cursor cursor = db.rawQuery("select id from Advert where pkgname=?", new String[]{String.valueOf(pkgName)});
		int id = -1;
		// When several adverts share a package name, only the first returned row is used; when
		// none match, id stays -1.
		if(cursor != null && cursor.moveToNext()){
			id = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		
		return id;
	}
	
}
