// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): receiver of stats.
package org.tkwebrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
