/*
 * Creates a new SystemMediaPlayer on each call; VideoViewConfig falls back to this factory.
 */
package com.callerex.gaosil.player;

/**
 * 默认播放内核：系统 MediaPlayer
 */
public class MediaPlayerFactory extends PlayerFactory<SystemMediaPlayer> {

    @Override
    public SystemMediaPlayer createPlayer() {
        return new SystemMediaPlayer();
    }
}
