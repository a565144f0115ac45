package com.callerex.gaosil.recordplayer.player.hybridplayer;

import org.json.JSONArray;

/**
 * 混合播放器事件监听器
 */
public interface GslHybridPlayerEventListener {
    /**
     * 音视频播放器异步准备完毕后回调
     */
    void onPrepared();
    /**
     *  B端网页播放状态发生变化
     */
    void onPlayStateChanged(String state);
    /**
     * 解析礼物奖杯/聊天数据
     * @param chatMessage
     */
    void onChatMessageLoaded(JSONArray chatMessage);

    /**
     * 直播播放器底层发生错误后回调
     * @param what
     * @param message
     */
    void onError(int what, String message);

    /**
     * 播放时间点改变
     * @param newTimeStamp 新的时间毫秒值
     */
    void onTimestampChanged(long newTimeStamp);
}
