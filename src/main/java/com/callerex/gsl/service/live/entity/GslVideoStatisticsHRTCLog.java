/*
 * Copies HRTC local and remote video stats lists into compact records with short field names for
 * logging. Each record is stamped with its creation time in milliseconds. The constructor turns
 * each local entry into one GslHrtcVideoStatus in l, and each remote entry into one in r, keeping
 * list order.
 */
package com.callerex.gsl.service.live.entity;

import com.huawei.rtc.models.HRTCLocalVideoStats;
import com.huawei.rtc.models.HRTCRemoteVideoStats;

import java.util.ArrayList;
import java.util.List;

public class GslVideoStatisticsHRTCLog {
    /**
     * Created empty, so a null or empty source list leaves an empty list here rather than null.
     */
    public ArrayList<GslVideoStatisticsHRTCLog.GslHrtcVideoStatus> l = new ArrayList<>();
    public ArrayList<GslVideoStatisticsHRTCLog.GslHrtcVideoStatus> r = new ArrayList<>();
    /**
     * Read once, as the object is built and before the constructor body runs.
     */
    public long ts = System.currentTimeMillis();

    public GslVideoStatisticsHRTCLog(List<HRTCLocalVideoStats> localList, List<HRTCRemoteVideoStats> remoteList) {
        int i;
        if (localList != null && !localList.isEmpty()) {
            for (i = 0; i < localList.size(); ++i) {
                this.l.add(new GslVideoStatisticsHRTCLog.GslHrtcVideoStatus(localList.get(i)));
            }
        }

        if (remoteList != null && !remoteList.isEmpty()) {
            for (i = 0; i < remoteList.size(); ++i) {
                this.r.add(new GslVideoStatisticsHRTCLog.GslHrtcVideoStatus(remoteList.get(i)));
            }
        }

    }

    /**
     * Both constructors copy width, height, frame rate, bitrate, packet loss, delay and jitter.
     * Only the remote one sets user, so local records keep user null.
     */
    public static class GslHrtcVideoStatus {
        public int w;
        public int h;
        public int fr;
        public int vb;
        public int pl;
        public int d;
        public int j;
        public String user;

        public GslHrtcVideoStatus(HRTCLocalVideoStats stats) {
            this.w = stats.getWidth();
            this.h = stats.getHeight();
            this.fr = stats.getFrameRate();
            this.vb = stats.getBitRate();
            this.pl = stats.getPacketLoss();
            this.d = stats.getDelay();
            this.j = stats.getJitter();
        }

        public GslHrtcVideoStatus(HRTCRemoteVideoStats stats) {
            this.w = stats.getWidth();
            this.h = stats.getHeight();
            this.fr = stats.getFrameRate();
            this.vb = stats.getBitRate();
            this.pl = stats.getPacketLoss();
            this.d = stats.getDelay();
            this.j = stats.getJitter();
            this.user = stats.getUserId();
        }
    }
}
