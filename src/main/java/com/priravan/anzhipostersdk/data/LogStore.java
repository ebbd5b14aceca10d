/*
 * Stores ad event records in a local SQLite table named log and reads them back grouped by event
 * type. Each method opens its own database through LogDbHelper and closes it before returning, so
 * the public database field is non-null only while a call is running. insertLog records a download
 * event only once per ad, using history kept by LogFilterDao. clearLogs empties the table.
 */
package com.priravan.anzhipostersdk.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.priravan.anzhipostersdk.cache.AdvertLog;
import com.priravan.anzhipostersdk.cache.LogFilterDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告日志数据库缓存类，基于sqlite<p>
 * 客户端广告日志数据库缓存类<br>
 * 实现方法摘要 getInstance 获取LogStore的对象 loadLogCounts 读取数据库日志 insertLog 插入数据库日志记录
 * clearLogs 清空数据库日志记录
 * 
 * @see LogDbHelper
 */
public final class LogStore {
    private static LogStore instance = null;
    /**
     * Overwritten on every getInstance call, even when the instance already exists, and used by
     * insertLog for the LogFilterDao lookups; the helper keeps only the context from the first
     * call.
     */
    private static Context appContext;
    private final LogDbHelper dbHelper;
    /** 可读写数据库 */
    public SQLiteDatabase database;

    private LogStore(final Context context) {
        this.dbHelper = new LogDbHelper(context);
    }

    /**
     * @param context 程序上下文
     * @return 返回日志存储对象
     */
    public static LogStore getInstance(final Context context) {
        if (instance == null) {
            instance = new LogStore(context);
        }
        appContext = context;
        return instance;
    }

    /**
     * 将游标中的日志记录读取到列表中，并关闭游标
     * @param cursor 查询结果游标
     * @return 日志记录列表
     */
    private static List<LogRecord> readLogs(final Cursor cursor) {
        // Columns are read by position, so the first three columns of the log table must be id,
        // event type and time, in that order. The cursor is closed here and must not be used
        // afterwards.
        List<LogRecord> logList = new ArrayList<LogRecord>();
        int column;
        while (cursor.moveToNext()) {
            column = 0;
            LogRecord logItem = new LogRecord();
            logItem.id = cursor.getInt(column++);
            logItem.eventType = cursor.getInt(column++);
            logItem.time = cursor.getInt(column++);
            logList.add(logItem);
        }
        cursor.close();
        return logList;
    }
    
    /**
     * 从数据库中读取日志记录。
     * @return 按日志类型封装过后的包含日志记录的Map对象。
     * */
    public Map<String, List<LogRecord>> loadLogCounts() {
        // Runs one query per event type: 21 goes under view, 22 under click, 23 under down and 24
        // under install. A type with no rows still gets an empty list, so all four keys are always
        // present.
        database = dbHelper.getReadableDatabase();

        Map<String, List<LogRecord>> logMap = new HashMap<String, List<LogRecord>>();
        logMap.put("view", readLogs(database.query("log", null,
                "et=?", new String[] {"21"},
                null, null, null)));
        logMap.put("click", readLogs(database.query("log", null,
                "et=?", new String[] {"22"},
                null, null, null)));
        logMap.put("down", readLogs(database.query("log", null,
                "et=?", new String[] {"23"},
                null, null, null)));
        logMap.put("install", readLogs(database.query("log", null,
                "et=?", new String[] {"24"},
                null, null, null)));
        database.close();
        database = null;
        return logMap;
    }
    /**
     * 往数据库中添加日志记录。下载事件（23）已记录过的广告不再重复添加。
     * 
     * @param logId 日志ID
     * @param eventType 日志事件类型
     * @param time 日志时间
     */
    public void insertLog(final Integer logId, final Integer eventType,
            final long time) {
        boolean insert = true;
        // For download events (23), the ad id is looked up in LogFilterDao history; if it is
        // found, nothing is written, so repeated downloads of the same ad count once.
        if (eventType == 23) {
            insert = !LogFilterDao.existsInHistory(appContext, logId);
        }
        if (insert) {
            database = dbHelper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("ID", logId);
            cv.put("et", eventType);
            cv.put("tm", time);
            database.insert("log", null, cv);
            database.close();
            database = null;
            // The id is added to history only after the insert call, so every later download event
            // for this ad is skipped.
            if (eventType == 23) {
                LogFilterDao.insertHistory(appContext, logId);
            }
        }
    }
    /**
     * <p>清空数据库文件中所有日志记录
     * @see AdvertLog
     */
    public void clearLogs() {
        database = dbHelper.getWritableDatabase();
        // A null where clause removes every row. History in LogFilterDao is left untouched, so ads
        // already downloaded stay filtered after clearing.
        if (database != null && database.isOpen()) { //检测数据库状态
            database.delete("log", null, null);
            database.close();
        }
        database = null;
        AdvertLog.logMessage("清空本地缓存日志！");
    }
}
