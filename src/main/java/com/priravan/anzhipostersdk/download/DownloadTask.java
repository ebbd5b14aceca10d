/*
 * Downloads a file to local storage on a background thread and reports its progress to
 * DownloadNotificationHandler. The constructor picks the target file, notification manager and
 * pending intent, then posts message 10. run fetches the stream through HttpUtil.downloadPost and
 * copies it to apkFile in 4 KB chunks. It posts message 0 after each chunk, 1 on completion, 4 if
 * the copy fails and 3 if the request fails.
 */
package com.priravan.anzhipostersdk.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.RemoteViews;

import com.priravan.anzhipostersdk.cache.AdvertLog;
import com.priravan.anzhipostersdk.cache.CommonUtil;
import com.priravan.anzhipostersdk.data.RequestVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Random;

/**
 * 下载任务类<br>
 * 通知栏实现类下载类<br>
 * 驻留通知栏下载封装。<br>
 */
public final class DownloadTask implements Runnable {
    /** 下载任务的URL */
    String downloadUrl;
    /** 通知栏 */
    NotificationManager notificationManager;
    /** 消息通知对象 */
    Notification notification = null;
    /** 任务对象 */
    RequestVo request;
    /** 把下载线程的消息发送到前台 */
    private Handler handler = new DownloadNotificationHandler(this);
    /** 文件名称 */
    String fileName;
    /** 文件 */
    File apkFile;
    /** 随机编号，用于生成文件名 */
    int randomId;
    /** 此方法返回执行Activity操作的PendingIntent 注册为单独的任务。 */
    PendingIntent contentIntent;

    /**
     * 构造方法
     * @param fileName 文件名
     * @param downloadUrl 下载地址
     * @param request 请求信息
     */
    public DownloadTask(final String fileName, final String downloadUrl,
            final RequestVo request) {
        this.fileName = fileName;
        this.downloadUrl = downloadUrl;
        this.request = request;
        // Appended to the name so repeated downloads of the same file get different paths; nextInt
        // can be negative, so fileName game with randomId -42 gives game-42.apk.
        this.randomId = new Random().nextInt();
        Intent intent = new Intent(request.context, RemoteViews.class);
        // FLAG_ONE_SHOT means this PendingIntent, request code 100, can be sent only once.
        this.contentIntent = PendingIntent.getActivity(request.context,
                100, intent, PendingIntent.FLAG_ONE_SHOT);

        this.notificationManager = (NotificationManager) request.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The path is fixed here, and run writes to this same file.
        this.apkFile = CommonUtil.getStorageFile(request.context, fileName
                + this.randomId + ".apk");
        // Queued in the constructor, so it is already in the handler's queue before run can start
        // on this object.
        handler.obtainMessage(10).sendToTarget();
    }
    /**
     * 读取APK文件的包名
     * @param apkPath APK文件路径
     * @return 包名，读取失败返回null
     */
    protected String getApkPackageName(final String apkPath) {
        // Reads the archive's manifest without installing it; an unreadable file or any exception
        // gives null.
        try {
            PackageManager pm = request.context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                return appInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 删除未下载完的文件
     */
    void deleteTmpFile() {
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }
    /**
     * copy信息到本地文件
     */
    public void run() {
        try {
            // A leftover file at the same path is replaced by an empty one before the request, so
            // old bytes never mix with the new data.
            if (apkFile.exists()) {
                apkFile.delete();
                apkFile.createNewFile();
            }
            Object[] download = HttpUtil.downloadPost(request);
            // downloadPost returns null when there is no network or the status is not 200;
            // throwing here sends that case to the outer catch and message 3.
            if (download == null) {
                throw new RuntimeException("NetUtil.downloadPost result is null");
            }
            InputStream is = (InputStream) download[0];
            // download[1] is the long content length from downloadPost, narrowed to int for the
            // message; it is -1 when the server sends no length.
            int total = ((Number) download[1]).intValue();
            FileOutputStream fos = null;
            try {
                File parent = apkFile.getParentFile();
                // Parent directories are created first, because creating the file and opening the
                // stream both need them.
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                }
                fos = new FileOutputStream(apkFile);
                byte[] buffer = new byte[4096];
                int downloaded = 0;
                int read;
                while ((read = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                    fos.flush();
                    downloaded += read;
                    // 进度消息：已下载字节数 / 总长度
                    handler.obtainMessage(0, downloaded, total).sendToTarget();
                }
                fos.close();
                is.close();
                handler.obtainMessage(1).sendToTarget();
            } catch (Exception e) {
                // On a copy failure both streams are closed and any close error is swallowed. The
                // partial file stays on disk; deleteTmpFile removes it when called.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    is.close();
                } catch (Exception ignored) {
                }
                handler.obtainMessage(4).sendToTarget();
                AdvertLog.logMessage("Exception : write string to file");
            }
        } catch (Exception e) {
            AdvertLog.logException(e);
            // Covers failures before the copy starts: preparing the file, the network request, or
            // a null result.
            handler.obtainMessage(3)
                        .sendToTarget();
        }
    }
}
