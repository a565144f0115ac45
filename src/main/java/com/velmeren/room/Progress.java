/*
 * Single-method callback through which the playback position of the audio identified by audioId is
 * reported.
 */
package com.velmeren.room;

/**
 * 音频文件播放进度（毫秒）
 */
public interface Progress {
    void onProgress(int audioId, int currentPosition, int duration);
}
