/*
 * Background service that keeps the log receiver registered and drives its timer. onCreate
 * registers one ProcessAlarmReceiver instance for package-added and connectivity broadcasts. It
 * also schedules a repeating RTC_WAKEUP alarm every 60 seconds that broadcasts the custom action
 * with flag "service". onDestroy cancels that alarm and unregisters the receiver, in that order,
 * before calling super.
 */
package com.priravan.anzhipostersdk.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.priravan.anzhipostersdk.download.TaskDispatcher;
import com.priravan.anzhipostersdk.receiver.ProcessAlarmReceiver;

/**
 * 
 * <br>类描述 系统服务类
 */
public class SystemService extends Service
{
    /**
     * 闹钟管理器
     */
    private AlarmManager      alarmManager;
    /**
     * 网络广播接收器
     */
    private ProcessAlarmReceiver networkReceiver;
    /**
     * 闹钟意图
     */
    private PendingIntent     alarmIntent;
    /**
     * 闹钟时间
     */
    public static long        alarmInterval;
    /**
     * 任务分发器
     */
    private TaskDispatcher    taskDispatcher;

    /**
     * 绑定操作
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        this.taskDispatcher = TaskDispatcher.getInstance();
        this.alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        this.networkReceiver = new ProcessAlarmReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: URI, so this filter needs that data scheme to
        // match them. Connectivity uses a second filter because a data scheme would exclude its
        // intents, which carry no data.
        filter.addDataScheme("package");
        registerReceiver(this.networkReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(this.networkReceiver, filter2);
        long systemTime = System.currentTimeMillis();

        // Reset to one minute every time a service instance is created.
        alarmInterval = 60000L;
        Intent intent = new Intent("android.xiao.alarm.receiver");
        intent.putExtra("flag", "service");
        // Request code 0 and this intent identify the PendingIntent that onDestroy later passes to
        // cancel.
        this.alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        // The first trigger time is the current time, so the first tick fires at once, and
        // RTC_WAKEUP wakes the device for each later tick.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, systemTime, alarmInterval, alarmIntent);
    }

    @Override
    public void onDestroy()
    {
        // Each resource is released once and then set to null; calling unregisterReceiver on a
        // receiver that is not registered throws IllegalArgumentException.
        if (alarmManager != null)
        {
            alarmManager.cancel(alarmIntent);
            alarmManager = null;
        }

        if (networkReceiver != null)
        {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
    }
}
