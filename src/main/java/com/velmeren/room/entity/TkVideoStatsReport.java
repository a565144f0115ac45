/*
 * Adds the video net level, frame rate and frame width and height to the base statistics.
 */
package com.velmeren.room.entity;

/**
 * 视频统计
 */
public class TkVideoStatsReport extends TKBaseStatsReport {
    /** 视频网络质量等级，数值越大越差 */
    public int videoNetLevel;
    public int frameRate;
    public int farmeWidth;
    public int farmeHeight;
}
