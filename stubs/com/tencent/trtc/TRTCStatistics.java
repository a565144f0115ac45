// Stand-in for TRTC's TRTCStatistics: the fields part 13 reads.
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCStatistics {

    public int upLoss;
    public int downLoss;
    public ArrayList<TRTCRemoteStatistics> remoteArray = new ArrayList<>();

    public static class TRTCRemoteStatistics {
        public String userId;
    }
}
