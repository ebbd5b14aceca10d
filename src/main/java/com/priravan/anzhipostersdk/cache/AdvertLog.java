/*
 * Sends messages and exceptions to Logcat at error level under one tag, but only while
 * debugEnabled is true; it starts false.
 */
package com.priravan.anzhipostersdk.cache;

import android.util.Log;

public final class AdvertLog {

	private static boolean debugEnabled=false;
	
	/**日志输出方法*/
	public static final void logMessage(String msg) {
		if(debugEnabled){
			Log.e("Anzhi_Advert", msg);
		}
	}
	
	/**
	 * 异常日志输出
	 */
	public static final void logException(Throwable e) {
		if(debugEnabled){
			Log.e("Anzhi_Advert","",e);
		}

	}
}
