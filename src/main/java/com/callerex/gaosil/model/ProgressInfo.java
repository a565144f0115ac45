package com.callerex.gaosil.model;

/**
 * 视频进度信息
 *
 */
public class ProgressInfo {
    /**
     * 视频播放进度 单位 %
     */
    public float progress;

    /**
     * 视频当前播放点
     */
    public long position;

    /**
     * 视频总时长
     */
    public long duration;
}
