/*
 * Finishes downloads on the thread that owns DownloadService's handler, using the messages
 * DownloadTask sends there. Each message carries a Bundle with the title, content, save path, ad
 * id, notification id and the progress Notification. A "what" of 0 means the APK was saved, and 1
 * means failure with a "faild" text. On success it makes the file world-readable and shows a
 * tap-to-install notification when installFlag is 0; otherwise it cancels the notification and
 * starts the installer directly, then logs event code 23.
 */
package com.priravan.anzhipostersdk.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.priravan.anzhipostersdk.cache.CommonUtil;
import com.priravan.anzhipostersdk.data.LogStore;

import java.io.File;

final class DownloadHandler extends Handler
{
    final DownloadService service;

    DownloadHandler(DownloadService service)
    {
        this.service = service;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void handleMessage(Message msg)
    {
        PendingIntent pendingIntent = null;
        Bundle data = msg.getData();
        String adTitle = data.getString("adtitle");
        String adContent = data.getString("adcontent");
        String savePath = data.getString("savePath");
        int adid = data.getInt("adid");
        int notificationId = data.getInt("notificationId");
        Notification updateNotification = (Notification) data.getParcelable("updateNotification");

        switch (msg.what)
        {
        case 0:
            Intent installIntent = CommonUtil.getInstallIntent(Uri.fromFile(new File(savePath)));
            // Mode 644 lets the package installer, which runs as another process, read the file
            // from this app's cache directory.
            DownloadService.setFilePermission("644", savePath);
            // installFlag starts at 1 in DownloadService, so by default the installer opens
            // immediately without a notification tap.
            if (service.installFlag == 0)
            {
                // FLAG_ONE_SHOT lets this install PendingIntent fire only once from the
                // notification.
                pendingIntent = PendingIntent.getActivity(service, 100, installIntent,
                        PendingIntent.FLAG_ONE_SHOT);
                updateNotification.setLatestEventInfo(service, adTitle + "下载完毕", adContent + "", pendingIntent);
                updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                updateNotification.icon = 1;
                service.notificationManager.notify(notificationId, updateNotification);
                Toast.makeText(service, adTitle + "下载完毕！", Toast.LENGTH_SHORT).show();
            }
            else
            {
                service.notificationManager.cancel(notificationId);
                service.startActivity(installIntent);
            }
            LogStore.getInstance(service).insertLog(adid, 23, CommonUtil.getCurrentTime());
            break;
        case 1:
            // Uses the same RemoteViews-class intent as the start notification built in
            // DownloadService.onStart.
            pendingIntent = PendingIntent.getActivity(service, 100, new Intent(service, RemoteViews.class),
                    PendingIntent.FLAG_ONE_SHOT);
            String faild = msg.getData().getString("faild");
            Toast.makeText(service, faild, Toast.LENGTH_SHORT).show();
            updateNotification.tickerText = faild;
            // Plain assignment replaces the FLAG_ONGOING_EVENT set at start, so the failure
            // notification can be dismissed and auto-cancels when tapped.
            updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
            updateNotification.setLatestEventInfo(service, adTitle, faild, pendingIntent);
            service.notificationManager.notify(notificationId, updateNotification);
            break;
        default:
            break;
        }
    }
}
