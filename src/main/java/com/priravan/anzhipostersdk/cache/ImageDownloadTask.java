/*
 * Downloads one URL to a file on whatever thread runs it. Only after the whole body is written
 * does it post an empty message to the given Handler, so the callback runs on that Handler's
 * thread.
 */
package com.priravan.anzhipostersdk.cache;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final  class ImageDownloadTask  implements Runnable {

	private final URL url;
	
	private final String savePath;
	
	private final Handler notifier;
	
	ImageDownloadTask(URL url,String savePath,Handler notifier){
		this.url = url;
		this.savePath = savePath;
		this.notifier = notifier;
	}

	@Override
	public void run() {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URLConnection urlConn = url.openConnection();
			// Connecting and reading each time out after five seconds; a timeout lands in the
			// catch, and then no message is sent.
			urlConn.setConnectTimeout(5000);
			urlConn.setReadTimeout(5000);
			urlConn.connect();
			is = urlConn.getInputStream();
			if(is != null){
				File file = new File(savePath);
				File parentFile = file.getParentFile();
				if(!parentFile.exists()){
					parentFile.mkdirs();
				}
				fos = new FileOutputStream(file);
				int len = 0;
				byte[] buf = new byte[2048];
				while((len = is.read(buf)) != -1){
					fos.write(buf, 0, len);
				}
				fos.flush();
				fos.close();
				// Setting fos to null tells the catch block the file is complete, so a later
				// failure in is.close() does not delete it.
				fos = null;
				is.close();
				
				notifier.obtainMessage().sendToTarget();
			}
		} catch (Exception e) {
		e.printStackTrace();
			try {
				if (fos != null) {
					//下载中断，删除不完整的图片，以免之后被当作缓存
					new File(savePath).delete();
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception ignored) {
			}
		}
	}

}
