/*
 * Downloads one APK for DownloadService on a TaskDispatcher worker and reports the result through
 * a single Message prepared in the constructor. The message's Bundle holds everything
 * DownloadHandler needs, and run adds a "faild" text to it on failure. downloadFile fetches either
 * by POST through HttpUtil with the prepared RequestVo, or by a plain GET with 15-second timeouts.
 * It streams the body to savePath and refreshes the notification with the percentage after every
 * read. run sends what 0 when a positive byte count comes back, and what 1 on any failure.
 */
package com.priravan.anzhipostersdk.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Message;

import com.priravan.anzhipostersdk.cache.AdvertLog;
import com.priravan.anzhipostersdk.data.DeviceInfo;
import com.priravan.anzhipostersdk.data.RequestVo;
import com.priravan.anzhipostersdk.download.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class DownloadTask implements Runnable
{
    String              url;
    String              title;
    String              content;
    String              savePath;
    Message             message;
    final DownloadService service;
    private Bundle      data;
    int                 notificationId;
    PendingIntent       pendingIntent;
    Notification        notification;
    /**
     * 请求内容
     */
    private String      requestContent;
    /**
     * 是否提交过
     */
    private boolean     isPost;
    private RequestVo   requestVo;

    DownloadTask(DownloadService service, String url, String title, String content, String savePath,
            String requestContent, int notificationId, int adid, Notification notification,
            PendingIntent pendingIntent, boolean isPost)
    {
        this.service = service;
        this.url = url;
        this.title = title;
        this.content = content;
        this.savePath = savePath;
        this.notificationId = notificationId;
        this.notification = notification;
        this.pendingIntent = pendingIntent;
        this.requestContent = requestContent;
        this.isPost = isPost;

        // Obtained from service.handler, so sendToTarget later delivers it to DownloadHandler on
        // that handler's thread.
        message = this.service.handler.obtainMessage();
        data = new Bundle();
        data.putString("adtitle", title);
        data.putString("adcontent", content);
        data.putString("savePath", savePath);
        data.putInt("adid", adid);
        data.putInt("notificationId", notificationId);
        data.putParcelable("updateNotification", notification);
        message.setData(data);

        requestVo = new RequestVo();
        requestVo.context = service;
        requestVo.jsonParser = null;
        requestVo.requestContent = requestContent;
        requestVo.requestUrl = url;
        requestVo.requestHeader = DeviceInfo.getInstance(service);
        requestVo.responseCallback = null;
    }

    private long downloadFile(boolean isPost) throws Exception
    {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try
        {
            Object[] filedownload = null;
            // The POST branch hands requestContent and the device header to HttpUtil.downloadPost.
            // Its result is read like the GET branch's array: element 0 is the InputStream and
            // element 1 is the Long length.
            if (isPost)
                filedownload = HttpUtil.downloadPost(requestVo);
            else
            {
                AdvertLog.logMessage("downloadGet url:" + url);
                if (!HttpUtil.isNetworkAvailable(service))
                {
                    AdvertLog.logMessage("downloadGet net is unavailable!");
                    filedownload = null;
                }
                else
                {
                    BasicHttpParams params = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(params, 15000);
                    HttpConnectionParams.setSoTimeout(params, 15000);
                    DefaultHttpClient client = new DefaultHttpClient(params);
                    HttpGet httpGet = new HttpGet(url);
                    HttpResponse response = client.execute(httpGet);
                    // Only status 200 yields a stream; any other code shuts the client down and
                    // leaves filedownload null.
                    if (response.getStatusLine().getStatusCode() == 200)
                    {
                        InputStream entityStream = response.getEntity().getContent();
                        long contentLength = response.getEntity().getContentLength();
                        AdvertLog.logMessage("downloadGet -->response  len:" + contentLength);
                        filedownload = new Object[] {entityStream, contentLength};
                    }
                    else
                    {
                        AdvertLog.logMessage("downloadGet -->response  code" + response.getStatusLine().getStatusCode());
                        client.getConnectionManager().shutdown();
                        filedownload = null;
                    }
                }
            }

            inputStream = (InputStream) filedownload[0];
            long updateTotalSize = (Long) filedownload[1];

            // getContentLength gives -1 when the length is unknown. A zero or negative total
            // aborts before the file is opened, because the percentage below divides by it.
            if (updateTotalSize <= 0)
                throw new Exception("updateTotalSize<=0");
            fileOutputStream = new FileOutputStream(new File(savePath));

            long downloadSize = 0;
            int len;
            byte[] bs = new byte[1024 * 4];
            while ((len = inputStream.read(bs)) != -1)
            {
                // 写入数据
                fileOutputStream.write(bs, 0, len);
                downloadSize += len;
                // Example: 40960 bytes received out of 163840 gives 40960*100/163840 = 25. The
                // multiplication happens in long before dividing, so mid-download values do not
                // truncate to 0.
                int percent = (int) (downloadSize * 100 / updateTotalSize);

                notification.setLatestEventInfo(service, title, percent + "%", pendingIntent);
                // Reusing notificationId makes each update replace the "waiting" notification
                // instead of adding a new one.
                service.notificationManager.notify(notificationId, notification);
            }

            return downloadSize;
        }
        finally
        {
            // Both streams are closed even when the copy throws; an exception from close
            // propagates to run, which treats it as a failed download.
            if (inputStream != null)
            {
                inputStream.close();
            }
            if (fileOutputStream != null)
            {
                fileOutputStream.close();
            }
        }
    }

    public final void run()
    {
        // Defaults to success, so a normal finish sends what 0; every failure path overwrites it
        // with 1 before sending.
        message.what = 0;
        try
        {
            File file = new File(savePath);// 对本地存放文件进行操作
            // Creating the file first turns a missing or unwritable cache location into the
            // "没有存储卡" failure before any network use.
            if (!file.exists())
            {
                file.createNewFile();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            message.what = 1;
            data.putString("faild", "没有存储卡");
            message.sendToTarget();
            return;
        }

        try
        {
            // Checked before downloadFile so an offline device fails at once with the generic
            // "下载失败" text.
            if (!HttpUtil.isNetworkAvailable(service))
                throw new RuntimeException("no avaiable net!");

            long downloadSize = downloadFile(isPost);

            // Zero bytes written counts as a failure, even if the server answered successfully.
            if (downloadSize <= 0)
            {
                throw new RuntimeException("下载失败");
            }

            message.sendToTarget();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            message.what = 1;
            data.putString("faild", "下载失败");
            message.sendToTarget();
        }
    }

}
