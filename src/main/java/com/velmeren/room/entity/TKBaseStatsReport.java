package com.velmeren.room.entity;

/**
 * 媒体统计基类
 */
public class TKBaseStatsReport {
    /** 统计时间戳（毫秒） */
    public double timestamp;
    /** 码率 kbps */
    public int bitsPerSecond;
    /** 丢包率 */
    public int packetsLost;
    /** 往返时延 ms */
    public int currentDelay;
}
