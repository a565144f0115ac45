/*
 * Flattens TRTC statistics, or GslStatistics with the same field names, into a record with short
 * field names for logging. Both constructors copy the CPU, round-trip time, loss and byte
 * counters. They then turn each local entry into one GslLocalStatisticsLog in l and each remote
 * entry into one GslRemoteStatisticsLog in r, keeping list order.
 */
package com.callerex.gsl.service.live.entity;

import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

public class GslStatisticsTRTCLog {
    /**
     * l holds per-stream local entries and r remote ones. Both are created empty, so a null or
     * empty source array leaves an empty list rather than null.
     */
    public ArrayList<GslLocalStatisticsLog> l = new ArrayList<>();
    public ArrayList<GslRemoteStatisticsLog> r = new ArrayList<>();
    public int appCpu;
    public int sysCpu;
    public int rtt;
    public int upLoss;
    public int downLoss;
    public long sendBytes;
    public long receivedBytes;

    /**
     * Source systemCpu goes to sysCpu and receiveBytes to receivedBytes; the other counters keep
     * their names.
     */
    public GslStatisticsTRTCLog(TRTCStatistics trtcStatistics) {
        this.appCpu = trtcStatistics.appCpu;
        this.sysCpu = trtcStatistics.systemCpu;
        this.rtt = trtcStatistics.rtt;
        this.upLoss = trtcStatistics.upLoss;
        this.downLoss = trtcStatistics.downLoss;
        this.sendBytes = trtcStatistics.sendBytes;
        this.receivedBytes = trtcStatistics.receiveBytes;
        int i;
        // A null localArray is skipped before size() is called on it. For example, three local
        // streams give three entries in l, in the same order.
        if (trtcStatistics.localArray != null && !trtcStatistics.localArray.isEmpty()) {
            for (i = 0; i < trtcStatistics.localArray.size(); ++i) {
                this.l.add(new GslStatisticsTRTCLog.GslLocalStatisticsLog(trtcStatistics.localArray.get(i)));
            }
        }

        if (trtcStatistics.remoteArray != null && !trtcStatistics.remoteArray.isEmpty()) {
            for (i = 0; i < trtcStatistics.remoteArray.size(); ++i) {
                this.r.add(new GslStatisticsTRTCLog.GslRemoteStatisticsLog(trtcStatistics.remoteArray.get(i)));
            }
        }
    }


    /**
     * Mirrors the TRTCStatistics constructor field for field. A change to one needs the same
     * change in the other, or log output will differ by source.
     */
    public GslStatisticsTRTCLog(GslStatistics trtcStatistics) {
        this.appCpu = trtcStatistics.appCpu;
        this.sysCpu = trtcStatistics.systemCpu;
        this.rtt = trtcStatistics.rtt;
        this.upLoss = trtcStatistics.upLoss;
        this.downLoss = trtcStatistics.downLoss;
        this.sendBytes = trtcStatistics.sendBytes;
        this.receivedBytes = trtcStatistics.receiveBytes;
        int i;
        if (trtcStatistics.localArray != null && !trtcStatistics.localArray.isEmpty()) {
            for (i = 0; i < trtcStatistics.localArray.size(); ++i) {
                this.l.add(new GslStatisticsTRTCLog.GslLocalStatisticsLog(trtcStatistics.localArray.get(i)));
            }
        }

        if (trtcStatistics.remoteArray != null && !trtcStatistics.remoteArray.isEmpty()) {
            for (i = 0; i < trtcStatistics.remoteArray.size(); ++i) {
                this.r.add(new GslStatisticsTRTCLog.GslRemoteStatisticsLog(trtcStatistics.remoteArray.get(i)));
            }
        }
    }


    /**
     * Keeps seven fields of one local stream: width w, height h, frame rate fr, video bitrate vb,
     * audio sample rate asr, audio bitrate ab and stream type t. Both constructors copy all seven.
     */
    public static class GslLocalStatisticsLog {
        public int w;
        public int h;
        public int fr;
        public int vb;
        public int asr;
        public int ab;
        public int t;

        public GslLocalStatisticsLog(TRTCStatistics.TRTCLocalStatistics trtcLocalStatistics) {
            this.w = trtcLocalStatistics.width;
            this.h = trtcLocalStatistics.height;
            this.fr = trtcLocalStatistics.frameRate;
            this.vb = trtcLocalStatistics.videoBitrate;
            this.asr = trtcLocalStatistics.audioSampleRate;
            this.ab = trtcLocalStatistics.audioBitrate;
            this.t = trtcLocalStatistics.streamType;
        }

        public GslLocalStatisticsLog(GslStatistics.GslLocalStatistics trtcLocalStatistics) {
            this.w = trtcLocalStatistics.width;
            this.h = trtcLocalStatistics.height;
            this.fr = trtcLocalStatistics.frameRate;
            this.vb = trtcLocalStatistics.videoBitrate;
            this.asr = trtcLocalStatistics.audioSampleRate;
            this.ab = trtcLocalStatistics.audioBitrate;
            this.t = trtcLocalStatistics.streamType;
        }
    }

    /**
     * Extends the seven local fields with loss, block, delay and user values for one remote
     * stream. The two constructors copy all fifteen fields.
     */
    public static class GslRemoteStatisticsLog {
        public int w;
        public int h;
        public int fr;
        public int vb;
        public int asr;
        public int ab;
        public int t;
        public int fl;
        public int atbt;
        public int jbd;
        public int abr;
        public int vtbt;
        public int p2pd;
        public int vbr;
        public String user;

        /**
         * Short names map as follows: finalLoss to fl, audioTotalBlockTime to atbt,
         * jitterBufferDelay to jbd, audioBlockRate to abr, videoTotalBlockTime to vtbt,
         * point2PointDelay to p2pd, videoBlockRate to vbr.
         */
        public GslRemoteStatisticsLog(TRTCStatistics.TRTCRemoteStatistics trtcRemoteStatistics) {
            this.w = trtcRemoteStatistics.width;
            this.h = trtcRemoteStatistics.height;
            this.fr = trtcRemoteStatistics.frameRate;
            this.vb = trtcRemoteStatistics.videoBitrate;
            this.asr = trtcRemoteStatistics.audioSampleRate;
            this.ab = trtcRemoteStatistics.audioBitrate;
            this.t = trtcRemoteStatistics.streamType;
            this.fl = trtcRemoteStatistics.finalLoss;
            this.atbt = trtcRemoteStatistics.audioTotalBlockTime;
            this.jbd = trtcRemoteStatistics.jitterBufferDelay;
            this.abr = trtcRemoteStatistics.audioBlockRate;
            this.vtbt = trtcRemoteStatistics.videoTotalBlockTime;
            this.p2pd = trtcRemoteStatistics.point2PointDelay;
            this.vbr = trtcRemoteStatistics.videoBlockRate;
            this.user = trtcRemoteStatistics.userId;
        }

        /**
         * Copies the same fifteen fields as the TRTC constructor, in the same order.
         */
        public GslRemoteStatisticsLog(GslStatistics.GslRemoteStatistics trtcRemoteStatistics) {
            this.w = trtcRemoteStatistics.width;
            this.h = trtcRemoteStatistics.height;
            this.fr = trtcRemoteStatistics.frameRate;
            this.vb = trtcRemoteStatistics.videoBitrate;
            this.asr = trtcRemoteStatistics.audioSampleRate;
            this.ab = trtcRemoteStatistics.audioBitrate;
            this.t = trtcRemoteStatistics.streamType;
            this.fl = trtcRemoteStatistics.finalLoss;
            this.atbt = trtcRemoteStatistics.audioTotalBlockTime;
            this.jbd = trtcRemoteStatistics.jitterBufferDelay;
            this.abr = trtcRemoteStatistics.audioBlockRate;
            this.vtbt = trtcRemoteStatistics.videoTotalBlockTime;
            this.p2pd = trtcRemoteStatistics.point2PointDelay;
            this.vbr = trtcRemoteStatistics.videoBlockRate;
            this.user = trtcRemoteStatistics.userId;
        }
    }
}
