/*
 * A simpler download service: each start intent's title, content, URL and request body become a
 * RequestVo with a device-info header, wrapped in the download package's DownloadTask and queued
 * on TaskDispatcher. Apart from the dispatcher reference it keeps no state and handles no result
 * itself.
 */
package com.priravan.anzhipostersdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.priravan.anzhipostersdk.data.DeviceInfo;
import com.priravan.anzhipostersdk.data.RequestVo;
import com.priravan.anzhipostersdk.download.DownloadTask;
import com.priravan.anzhipostersdk.download.TaskDispatcher;

/**
 * 类描述 下载服务 2
 */
public class DownloadService2 extends Service
{
    /**
     * 下载管理器
     */
    private TaskDispatcher downloadManager;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The dispatcher is fetched once per service instance; onStart relies on it being set, so
        // it must not run before onCreate.
        this.downloadManager = TaskDispatcher.getInstance();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * 启动
     */
    @Override
    public void onStart(Intent intent, int startId)
    {
        // 服务被系统重启时意图为空，没有要下载的内容
        if (intent == null)
            return;

        String adTitle = intent.getStringExtra("adtitle");

        String adContent = intent.getStringExtra("adcontent");

        String requestUrl = intent.getStringExtra("requestUrl");

        String requestContent = intent.getStringExtra("requestContent");

        // Unlike the log upload, no jsonParser or responseCallback is set on this request.
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = requestUrl;
        requestVo.requestContent = requestContent;
        requestVo.requestHeader = DeviceInfo.getInstance(this);
        requestVo.context = this;
        // This is com.priravan.anzhipostersdk.download.DownloadTask, not the notification-driven
        // DownloadTask in this package.
        DownloadTask task = new DownloadTask(adTitle, adContent, requestVo);

        this.downloadManager.submit(task);

        super.onStart(intent, startId);

    }

}
