/*
 * Copies HRTC local and remote audio stats lists into compact records with short field names for
 * logging. Each record is stamped with its creation time in milliseconds. The constructor turns
 * each local entry into one GslHrtcAudioStatus in l, and each remote entry into one in r, keeping
 * list order.
 */
package com.callerex.gsl.service.live.entity;

import com.huawei.rtc.models.HRTCLocalAudioStats;
import com.huawei.rtc.models.HRTCRemoteAudioStats;

import java.util.ArrayList;
import java.util.List;

public class GslAudioStatisticsHRTCLog {
    /**
     * Created empty, so a null or empty source list leaves an empty list here rather than null.
     */
    public ArrayList<GslHrtcAudioStatus> l = new ArrayList<>();
    public ArrayList<GslHrtcAudioStatus> r = new ArrayList<>();

    /**
     * Read once, as the object is built and before the constructor body runs.
     */
    public long ts = System.currentTimeMillis();

    public GslAudioStatisticsHRTCLog(List<HRTCLocalAudioStats> localList, List<HRTCRemoteAudioStats> remoteList) {
        int i;
        if (localList != null && !localList.isEmpty()) {
            for (i = 0; i < localList.size(); ++i) {
                this.l.add(new GslHrtcAudioStatus(localList.get(i)));
            }
        }

        if (remoteList != null && !remoteList.isEmpty()) {
            for (i = 0; i < remoteList.size(); ++i) {
                this.r.add(new GslHrtcAudioStatus(remoteList.get(i)));
            }
        }

    }

    /**
     * Local records set sVEL and leave rVEL at 0 and user null. Remote records set rVEL and user
     * and leave sVEL at 0. The other seven fields come from both kinds of record.
     */
    public static class GslHrtcAudioStatus {
        public long b;
        public int sr;
        public int sVEL;
        public int pl;
        public int c;
        public int d;
        public int ab;
        public int j;
        public int rVEL;
        public String user;

        public GslHrtcAudioStatus(HRTCLocalAudioStats stats) {
            this.b = stats.getBytes();
            this.sr = stats.getSampleRate();
            this.sVEL = stats.getSendVEL();
            this.pl = stats.getPacketLoss();
            this.c = stats.getChannels();
            this.d = stats.getDelay();
            this.ab = stats.getBitRate();
            this.j = stats.getJitter();
        }

        public GslHrtcAudioStatus(HRTCRemoteAudioStats stats) {
            this.b = stats.getBytes();
            this.sr = stats.getSampleRate();
            this.pl = stats.getPacketLoss();
            this.c = stats.getChannels();
            this.rVEL = stats.getRecvVEL();
            this.d = stats.getDelay();
            this.ab = stats.getBitRate();
            this.j = stats.getJitter();
            this.user = stats.getUserId();
        }
    }
}
