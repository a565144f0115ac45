package com.velmeren.room.entity;

/**
 * 音频统计
 */
public class TkAudioStatsReport extends TKBaseStatsReport {
    /** 音频网络质量等级，数值越大越差 */
    public int audioNetLevel;
}
