/*
 * Receives the local path of an image once it is in the cache directory.
 */
package com.priravan.anzhipostersdk.cache;

/**
 * 图片载入回调对象
 *
 */
public interface ImageLoadCallback {
	
	public void onLoaded(String savePath);
}
