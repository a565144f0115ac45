/*
 * Read-only result of room/entry: a token, whiteboard and playback addresses, integer codes for
 * mode and entry status, and the cwNative flag. Unset strings read null and unset ints read 0, so
 * cwNative is 1 only when local courseware is in use.
 */
package com.callerex.gsl.gslsaascore.net.bean;

/**
 * room/entry 返回
 */
public class RoomEntryBean {
    private String token;
    private String whiteboardUrl;
    private int mode;
    private int entryStatus;
    private String playbackUrl;
    /**
     * 1：课件使用本地资源
     */
    private int cwNative;

    public String getToken() {
        return token;
    }

    public String getWhiteboardUrl() {
        return whiteboardUrl;
    }

    public int getMode() {
        return mode;
    }

    public int getEntryStatus() {
        return entryStatus;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public int getCwNative() {
        return cwNative;
    }

    @Override
    public String toString() {
        return "RoomEntryBean{token='" + token + "', whiteboardUrl='" + whiteboardUrl + "', mode=" + mode
                + ", entryStatus=" + entryStatus + ", playbackUrl='" + playbackUrl + "', cwNative=" + cwNative + '}';
    }
}
