/*
 * One video segment to play: start time, end time and URL.
 */
package com.callerex.gaosil.recordplayer.player.nativeplayer.model;

/**
 * 视频播放实体类，包括开始时间、结束时间、播放地址
 */

public class PlayInfo {
    public long startTime;
    public long endTime;
    public String url;
}
