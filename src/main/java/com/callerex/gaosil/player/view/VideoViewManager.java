/*
 * A process-wide singleton that holds the shared VideoViewConfig and a list of registered video
 * views without duplicates. release releases every registered view and empties the list. If no
 * config was set, getConfig builds one with default settings on first use.
 */
package com.callerex.gaosil.player.view;


import java.util.ArrayList;
import java.util.List;

/**
 * 持有全局配置与正在播放的 GslVideoView；不允许并行播放时新的播放会先释放其他的
 */
public class VideoViewManager {

    private static VideoViewConfig sConfig;
    private static final VideoViewManager INSTANCE = new VideoViewManager();

    private final List<GslVideoView> mVideoViews = new ArrayList<>();

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public static void setConfig(VideoViewConfig config) {
        sConfig = config;
    }

    public static VideoViewConfig getConfig() {
        if (sConfig == null) {
            sConfig = VideoViewConfig.newBuilder().build();
        }
        return sConfig;
    }

    public void addVideoView(GslVideoView videoView) {
        if (!mVideoViews.contains(videoView)) {
            mVideoViews.add(videoView);
        }
    }

    public void removeVideoView(GslVideoView videoView) {
        mVideoViews.remove(videoView);
    }

    /**
     * 释放所有正在管理的播放器
     */
    public void release() {
        // The loop iterates over a copy, so a view that removes itself from mVideoViews during
        // release cannot break it.
        for (GslVideoView videoView : new ArrayList<>(mVideoViews)) {
            videoView.release();
        }
        mVideoViews.clear();
    }
}
