package com.velmeren.room.entity;

/**
 * 日志配置
 */
public class LogInfo {
    /** 日志级别过滤 */
    public int filter;
    /** 日志文件目录 */
    public String logFilePath;
    /** 是否输出到 logcat */
    public boolean isOutPutLogcat;
}
