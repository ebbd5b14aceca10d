/*
 * Defines the SQLite schema for the advert cache in cache2.db. It passes schema version 4 to
 * SQLiteOpenHelper, which calls onCreate for a new file and onUpgrade when the stored version
 * differs.
 */
package com.priravan.anzhipostersdk.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class AdvertDbHelper extends SQLiteOpenHelper{
	
	public AdvertDbHelper(Context context) {
		super(context, "cache2.db", null, 4);
	}

	public final void onCreate(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		// Dropping first means onCreate always starts from an empty table, which lets onUpgrade
		// reuse it.
		db.execSQL("DROP TABLE IF EXISTS " + "Advert");
		sql.append("create table if not exists ").append("Advert").append("(");
		// Column order here fixes the positions that AdvertDao.getAllAdverts reads by index.
		sql.append("id integer,").append("adno varchar,").append("adtype integer," )
		.append("showmodel integer,").append("adtitle varchar,").append("adcontent varchar,")
		.append("logourl varchar,").append("img1 varchar,").append("img2 varchar,")
		.append("img3 varchar,").append("img4 varchar,").append("starttime integer,")
		.append("endtime integer,").append("displaytime varchar,").append("displaytimerange varchar,")
		.append("operator varchar,").append("platform integer,")
		.append("network varchar,").append("pkgname varchar,")
		.append("staturl varchar,").append("softurl varchar");
		sql.append(")");
		db.execSQL(sql.toString());
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards all cached adverts rather than migrating them.
		db.execSQL("DROP TABLE IF EXISTS " + "Advert");
		onCreate(db);
	}
	
}
