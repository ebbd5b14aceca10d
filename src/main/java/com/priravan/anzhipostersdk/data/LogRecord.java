package com.priravan.anzhipostersdk.data;

/**
 * 日志记录类
 * */
public final class LogRecord {
    /** 日志ID*/
    public Integer id;
    /** 事件类型*/
    public Integer eventType;
    /** 日志时间*/
    public Integer time;
}
