/*
 * Player data: total duration, a content string, and a per-stream list that starts empty.
 */
package com.callerex.gaosil.recordplayer.player.webplayer;

import java.util.ArrayList;
import java.util.List;

/**
 *NativePlayer 基本数据结构
 */
public class NativePlayerInfo {
    public long duration;
    public String content;
    public List<PlayerInfo> playerInfoList = new ArrayList<>();
}
