/*
 * Adds playback-room events to the room observer: the room JSON result, time updates, the
 * start/end range, clearing and the end of playback.
 */
package com.velmeren.room;

/**
 * 回放房间的额外回调
 */
public interface TKPlayBackManagerObserver extends TKRoomManagerObserver {
    void onPlayBackRoomJson(int code, String response);

    void onPlayBackUpdateTime(long currentTime);

    void onPlayBackDuration(long startTime, long endTime);

    void onPlayBackClearAll();

    void onPlayBackEnd();
}
