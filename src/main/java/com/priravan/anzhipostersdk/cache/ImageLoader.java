/*
 * Maps an image URL to a cache file named by the MD5 hex of the URL plus its extension. It calls
 * back at once when that file exists and otherwise downloads it through TaskDispatcher.
 */
package com.priravan.anzhipostersdk.cache;

import android.content.Context;
import android.os.Handler;

import com.priravan.anzhipostersdk.download.TaskDispatcher;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 图片载加类
 */
public final class ImageLoader {
	
	/**
	 * 加载图片
	 * @param context 上下文
	 * @param imageUrl 图片Url
	 * @param imageLoadCallback 回调对象
	 */
	public static final void loadImage(String imageUrl,ImageLoadCallback imageLoadCallback,Context context) throws MalformedURLException{
		AdvertLog.logMessage("imageurl:" + imageUrl);
		URL url = new URL(imageUrl);
		String fileName = url.getFile();
		int dot = fileName.lastIndexOf(".");
		// getFile includes any query string. For /img/Banner.PNG the extension is .png, and a name
		// without a dot gets no extension.
		String  extension = dot < 0 ? "" : fileName.substring(dot).toLowerCase();
		String savePath = CommonUtil.getCacheFile(context, DesCipher.md5Hex(imageUrl)+ extension).getAbsolutePath();
		AdvertLog.logMessage("loadImage:" + savePath);
		File file = new File(savePath);
		if(file.exists()){
			// A cache hit calls back synchronously on the caller's thread.
			imageLoadCallback.onLoaded(savePath);
		}  else {
			//下载图片
			Handler mHandler = new ImageLoadHandler(imageLoadCallback,savePath);
			// The Handler binds to the calling thread's Looper, so loadImage must run on a thread
			// that has one.
			ImageDownloadTask imageDownloadTask = new  ImageDownloadTask(url,savePath,mHandler);
			TaskDispatcher.getInstance().dispatch(imageDownloadTask);
			
		}
	}
}
