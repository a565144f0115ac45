/*
 * Mutable holder pairing a stream id with its latest audio and video reports and a timestamp for
 * each.
 */
package com.velmeren.room.entity;

/**
 * 一路流最近一次的音视频统计
 */
public class TKWBStatsReport {
    public String streamId;
    public TkAudioStatsReport audioStatsReport;
    public TkVideoStatsReport videoStatsReport;
    public double audiotimestamp;
    public double videotimestamp;
}
