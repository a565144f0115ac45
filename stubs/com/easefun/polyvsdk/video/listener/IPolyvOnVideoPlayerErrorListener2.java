// Stand-in for the Polyv SDK's player-error listener (tips in Chinese and English, and an error code).
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoPlayerErrorListener2 {
    void onVideoPlayerError(String tipsZhCn, String tipsEn, int errorCode);
}
