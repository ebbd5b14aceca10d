/*
 * Downloads advertised APK files in the background, showing one notification per download. Each
 * onStart increments notificationId, which serves as both the notification id and the cache file
 * name (<id>.apk). It then posts an ongoing "waiting" notification and submits a DownloadTask to
 * TaskDispatcher. The task updates that same notification with percentages and reports through
 * handler, a DownloadHandler that uses notificationManager and installFlag to finish or fail.
 * onBind returns null, so the service can be started but not bound.
 */
package com.priravan.anzhipostersdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.priravan.anzhipostersdk.cache.CommonUtil;
import com.priravan.anzhipostersdk.download.TaskDispatcher;

import java.io.File;
import java.io.IOException;

/**
 * 
 * <br>类描述 下载服务
 */
public class DownloadService extends Service
{
    /**
     * 安装标志
     */
    int                   installFlag      = 1;
    /**
     * 通知ID
     */
    int                   notificationId;
    /**
     * 通知管理器
     */
    NotificationManager   notificationManager = null;
    /**
     * 消息处理器
     */
    Handler               handler          = new DownloadHandler(this);

    /**
     * 设置文件权限
     *
     * @param permission 权限信息
     * @param path 路径
     */
    public static void setFilePermission(String permission, String path)
    {
        try
        {
            // exec starts a separate process and its result is never waited for; only an
            // IOException from starting it is caught, and it is printed.
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        }
        catch (IOException e)
        {

            e.printStackTrace();
        }
    }

    /**
     * 绑定
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * 创建
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate()
    {
        // notificationManager must be set here, before onStart, because onStart, DownloadTask and
        // DownloadHandler all use it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        super.onCreate();
    }

    /**
     * 启动
     * @param intent 意图
     * @param flag 标志
     */
    @Override
    public void onStart(Intent intent, int flag)
    {
        try
        {
            // The counter starts at 0, so the first download gets id 1 and the file 1.apk; it
            // restarts from 0 whenever a new service instance is created.
            notificationId++;
            String adviewUrl = intent.getStringExtra("adview_url");
            String adTitle = intent.getStringExtra("title");
            String adContent = intent.getStringExtra("content");
            boolean isPost = intent.getBooleanExtra("isPost", false);
            int adid = intent.getIntExtra("adid", 0);
            String requestContent = intent.getStringExtra("requestContent");
            File cacheFile = CommonUtil.getCacheFile(this, notificationId + ".apk");
            String savePath = cacheFile.getAbsolutePath();
            Notification startNotification = new Notification(android.R.drawable.stat_sys_download, adTitle + "开始下载",
                    System.currentTimeMillis());
            Intent updateIntent = new Intent(this, RemoteViews.class);
            PendingIntent updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
            startNotification.setLatestEventInfo(this, "正在等待下载", adContent, updatePendingIntent);
            // FLAG_ONGOING_EVENT keeps this notification in place until DownloadHandler replaces
            // or cancels it under the same id.
            startNotification.flags |= Notification.FLAG_ONGOING_EVENT;

            notificationManager.notify(notificationId, startNotification);
            // The task receives the service itself so it can reach handler, notificationManager
            // and the shared notification from its worker thread.
            DownloadTask task = new DownloadTask(DownloadService.this, adviewUrl, adTitle, adContent, savePath,
                    requestContent, notificationId, adid, startNotification, updatePendingIntent, isPost);
            TaskDispatcher.getInstance().submit(task);

        }
        catch (Exception e)
        {
            // Any error here, such as a null intent on a restart, is printed and no download is
            // submitted for that start.
            e.printStackTrace();
        }
        super.onStart(intent, flag);
    }
}
