/*
 * Reads and writes simple values in the app-private SharedPreferences file named config. The file
 * is opened on every call, so callers need no shared instance.
 */
package com.priravan.anzhipostersdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigPrefs {

	/** 保存整数值
	 * @param context
	 * @param key
	 * @param value
	 * @return
	 */
	public  static SharedPreferences saveInt(Context context,String key,int value){
		SharedPreferences sp = context.getSharedPreferences("config",Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is stored before the method returns; the same
		// preferences object is returned for further reads.
		sp.edit().putInt(key, value).commit();
		return sp;
	}

	public final static String getString(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Returns null when the key was never stored.
		return sp.getString(key, null);
	}

	public final static void putString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// As with SharedPreferences.Editor, a null value removes the key.
		sp.edit().putString(key, value).commit();
	}

	/** 广告服务器地址，"server"未设置时为默认地址 */
	public final static String getServer(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		return sp.getString("server", "https://ad.poster.example");
	}

	public final static int getInt(Context context, String key,
			int defValue) {
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}
}
