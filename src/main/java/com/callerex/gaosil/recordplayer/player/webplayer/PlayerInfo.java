/*
 * One stream's record: its user, role and stream type, start and end times, and media URLs.
 */
package com.callerex.gaosil.recordplayer.player.webplayer;

import java.util.List;

/**
 * NativePlayer 视频数据结构
 */
public class PlayerInfo {
    public String userId;
    public String role;
    public String streamType;
    public long startTime;
    public long endTime;
    public List<String> mediaUrls;
}
