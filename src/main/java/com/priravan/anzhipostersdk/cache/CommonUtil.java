/*
 * Static helpers shared by the ad code: a seconds clock to compare with advert time windows, a
 * cache folder under the app's cache directory, an install intent, a permission check and images
 * read from assets. Each method stands alone and no state is kept between calls.
 */
package com.priravan.anzhipostersdk.cache;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 公共工具类：时间、缓存目录、安装意图、权限、图片资源
 */
public final class CommonUtil {

	/**
	 * 当前Unix时间，单位秒
	 */
	public static long getCurrentTime() {
		// Integer division drops the milliseconds, so 12999 ms reads as 12 s, the unit of Advert's
		// startTime and endTime.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 广告缓存目录，不存在时创建
	 */
	public static File getCacheDir(Context context) {
		// getCacheFile goes through here, so every cache-file lookup first makes sure the folder
		// exists.
		File dir = new File(context.getCacheDir(), "anzhiposter");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 缓存目录中的文件
	 */
	public static File getCacheFile(Context context, String fileName) {
		return new File(getCacheDir(context), fileName);
	}

	/**
	 * 清空缓存目录中的文件
	 */
	public static void clearCache(File dir) {
		// listFiles gives null when the folder is missing or not a directory. Only direct children
		// are deleted, and a non-empty subfolder stays because File.delete fails on it.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			file.delete();
		}
	}

	/**
	 * 存储卡下载目录中的文件
	 */
	public static File getStorageFile(Context context, String fileName) {
		return new File(Environment.getExternalStorageDirectory(), "download/" + fileName);
	}

	/**
	 * 安装APK的意图，可从服务中启动
	 */
	public static Intent getInstallIntent(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * 应用是否拥有该权限
	 */
	public static boolean hasPermission(Context context, String permission) {
		return context.getPackageManager().checkPermission(permission,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 按文件名从assets中载入图片，失败返回null
	 */
	public static Drawable loadDrawable(Context context, String fileName) {
		// On an IOException the failure is logged and null is returned. FloatViewService passes
		// this result straight to setImageDrawable, so the icon then shows no image.
		try {
			InputStream is = context.getAssets().open(fileName);
			Drawable drawable = Drawable.createFromStream(is, fileName);
			is.close();
			return drawable;
		} catch (IOException e) {
			AdvertLog.logException(e);
			return null;
		}
	}
}
