/*
 * Playback request data: an access token with arrays of room ids and playback video ids.
 */
package com.callerex.gaosil.model.media_resource;

/**
 * 回放播放资源
 */
public class PlaybackMediaResource {
    public String token;
    // 上课房间号
    public String[] roomIds;
    // 自由上课回放视频id
    public String[] playbackIds;
}
