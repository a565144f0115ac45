/*
 * Per-camera record of three stream flags, held as one boolean array per cameraId. Every method
 * synchronizes on the instance, so concurrent puts and reads see whole arrays.
 */
package com.velmeren.room.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 某用户正在播放的各摄像头流状态（大小流、视频/音频静音），按 cameraId 记录
 */
public class PlayingStream {
    /**
     * Array index 0 is the small-stream flag, 1 is video muted and 2 is audio muted. Each put
     * replaces the whole array.
     */
    private final Map<String, boolean[]> streams = new HashMap<>();

    public synchronized void put(String cameraId, boolean isSmall, boolean isMuteVideo, boolean isMuteAudio) {
        streams.put(cameraId, new boolean[]{isSmall, isMuteVideo, isMuteAudio});
    }

    public synchronized boolean has(String cameraId) {
        return streams.containsKey(cameraId);
    }

    public synchronized boolean isSmall(String cameraId) {
        boolean[] s = streams.get(cameraId);
        // An unknown cameraId reads as false for every flag, just like a stored false, so use has
        // to tell the two apart.
        return s != null && s[0];
    }

    public synchronized boolean isMuteVideo(String cameraId) {
        boolean[] s = streams.get(cameraId);
        return s != null && s[1];
    }

    public synchronized boolean isMuteAudio(String cameraId) {
        boolean[] s = streams.get(cameraId);
        return s != null && s[2];
    }

    /** 移除并返回被移除的 cameraId，没有则返回空串 */
    public synchronized String remove(String cameraId) {
        // Example: after put("c1", ...), remove("c1") returns "c1" and a second remove("c1")
        // returns "".
        return streams.remove(cameraId) != null ? cameraId : "";
    }
}
