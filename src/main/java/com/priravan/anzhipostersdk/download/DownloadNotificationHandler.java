/*
 * Turns messages from a DownloadTask into status-bar notifications and toasts. Every notification
 * uses the task's randomId, so each update replaces the previous one. The code in what selects the
 * state. Progress updates only edit owner.notification, so that notification must already exist,
 * as the case for 10 builds it.
 */
package com.priravan.anzhipostersdk.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.widget.Toast;

import com.priravan.anzhipostersdk.cache.AdvertLog;
import com.priravan.anzhipostersdk.cache.CommonUtil;
import com.priravan.anzhipostersdk.data.LogStore;

final class DownloadNotificationHandler extends Handler {

	final DownloadTask owner;
	
	private String packageName;

	DownloadNotificationHandler(DownloadTask task) {
		owner = task;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10) { // 准备开始下载
			owner.notification = new Notification(
					android.R.drawable.stat_sys_download, owner.fileName
							+ "开始下载...", System.currentTimeMillis());
			owner.notification.setLatestEventInfo(owner.request.context,
					owner.fileName + "等待下载中，请稍后...", owner.downloadUrl + "",
					owner.contentIntent);
			owner.notificationManager.notify(owner.randomId, owner.notification);
		} else if (msg.what == 1) { // 下载完毕
			// The ongoing entry is cancelled before the finished notification is posted under the
			// same id.
			owner.notificationManager.cancel(owner.randomId); //取消
			owner.notification = new Notification(
					android.R.drawable.stat_sys_download_done, owner.fileName
							+ "下载完毕", System.currentTimeMillis());
			packageName = owner.getApkPackageName(owner.apkFile.getAbsolutePath());
			AdvertLog.logMessage("packageName:" + packageName);
			Intent installIntent = CommonUtil.getInstallIntent(Uri.fromFile(owner.apkFile));
			// FLAG_ONE_SHOT lets the install PendingIntent fire only once.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					owner.request.context, 100, installIntent,
					PendingIntent.FLAG_ONE_SHOT); 
			// Auto-cancel removes the notification when the user taps it.
			owner.notification.flags = Notification.FLAG_AUTO_CANCEL;
			owner.notification.setLatestEventInfo(owner.request.context, owner.fileName
					+ "下载完毕", owner.downloadUrl
					+ "", pendingIntent);
			owner.notificationManager.notify(owner.randomId, owner.notification);
			Toast.makeText(owner.request.context, owner.fileName + "下载完毕！",
					Toast.LENGTH_SHORT).show();
			//写入数据库
			LogStore.getInstance(owner.request.context).insertLog(owner.randomId, 23, CommonUtil.getCurrentTime());
		} else if (msg.what == 3) { // 网络异常
			// The toast, the cancel and the temp-file cleanup run only when the task has a
			// NotificationManager.
			if (owner.notificationManager != null) {
				Toast.makeText(owner.request.context, "网络异常！", Toast.LENGTH_SHORT).show();
				owner.notificationManager.cancel(owner.randomId);
				owner.deleteTmpFile();
			}
		} else if (msg.what == 0) { // 修改头部的进度条
			// arg1 is the count done so far and arg2 the total. For example, 512000 of 2048000
			// shows 25.00 followed by the total formatted as a file size. An arg2 of 0 gives a
			// non-finite percentage.
			owner.notification.setLatestEventInfo(
					owner.request.context,
					owner.fileName + "正在下载",
					String.format(
							"%.2f",
							msg.arg1 * 100.0 / msg.arg2)
							+ "%(共"
							+ Formatter.formatFileSize(
									owner.request.context,
									msg.arg2) + ")",
					owner.contentIntent);

			owner.notificationManager.notify(owner.randomId, owner.notification);
		} else if (msg.what == 4) { // 没有可用空间
			if  (owner.notificationManager != null) {
				Toast.makeText(owner.request.context, "没有可用的空间！", Toast.LENGTH_SHORT)
				.show();
				owner.notificationManager.cancel(owner.randomId);
				owner.deleteTmpFile();
			}
		}
		// Codes not handled above reach only the base Handler, whose handleMessage does nothing.
		super.handleMessage(msg);
	}
}
