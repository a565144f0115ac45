/*
 * Engine-neutral snapshot of SDK run statistics: app and system CPU, round-trip time, up and down
 * loss, byte counts, and one entry per local and per remote stream. All fields are public and
 * mutable, and both lists start empty rather than null.
 */
package com.callerex.gsl.service.live.entity;

import java.util.ArrayList;

/**
 * SDK运行状态统计信息（由各引擎的统计回调转换而来）
 */
public class GslStatistics {
    public int appCpu;
    public int systemCpu;
    public int rtt;
    public int upLoss;
    public int downLoss;
    /**
     * The byte counts are long, so large totals do not overflow an int.
     */
    public long sendBytes;
    public long receiveBytes;
    public ArrayList<GslLocalStatistics> localArray = new ArrayList<>();
    public ArrayList<GslRemoteStatistics> remoteArray = new ArrayList<>();

    /**
     * 本地每路流的统计
     */
    public static class GslLocalStatistics {
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
        public int streamType;
    }

    /**
     * 远端每路流的统计
     */
    public static class GslRemoteStatistics {
        public String userId;
        public int finalLoss;
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
        public int jitterBufferDelay;
        public int point2PointDelay;
        public int audioTotalBlockTime;
        public int audioBlockRate;
        public int videoTotalBlockTime;
        public int videoBlockRate;
        public int streamType;
    }
}
