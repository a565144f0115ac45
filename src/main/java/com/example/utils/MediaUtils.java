/*
 * Drives a MediaPlayer through its create, prepare, play, pause and release steps, catching the
 * state errors the player throws when a step comes out of order. The expected sequence is
 * createMedia, then prepareMedia, then play from the OnPreparedListener, with pause as needed and
 * closeMedia last. After closeMedia the player is released and must not be passed back in.
 * Exceptions go to ExceptionUtil.handle instead of reaching the caller.
 */
package com.example.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 音频播放：创建、准备、播放、暂停、释放 MediaPlayer
 */
public class MediaUtils {

    /** 以本地文件路径或网络地址创建播放器；地址不可用时返回未设置音源的播放器 */
    public static MediaPlayer createMedia(Context context, String url) {
        MediaPlayer media = new MediaPlayer();
        // The stream type is set before the data source, so playback routes through the music
        // stream.
        media.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // On failure the player is left without a source, so the later prepareAsync throws
            // IllegalStateException, which prepareMedia then reports through the error listener.
            media.setDataSource(url);
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
        return media;
    }

    /** 设置监听并异步准备，准备好后由 prepared 决定是否播放 */
    public static void prepareMedia(MediaPlayer media, MediaPlayer.OnPreparedListener prepared,
                                    MediaPlayer.OnErrorListener error, MediaPlayer.OnCompletionListener completion) {
        if (media == null) {
            return;
        }
        // Listeners are attached before prepareAsync so a fast preparation cannot complete
        // unobserved.
        media.setOnPreparedListener(prepared);
        media.setOnErrorListener(error);
        media.setOnCompletionListener(completion);
        try {
            media.prepareAsync();
        } catch (IllegalStateException e) {
            ExceptionUtil.handle(e);
            if (error != null) {
                // Reports the failed preparation as MEDIA_ERROR_UNKNOWN with extra 0, so callers
                // handle it in the same listener as errors raised by the player.
                error.onError(media, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public static void play(MediaPlayer media) {
        if (media != null) {
            try {
                media.start();
            } catch (IllegalStateException e) {
                ExceptionUtil.handle(e);
            }
        }
    }

    public static void pause(MediaPlayer media) {
        if (media != null) {
            try {
                if (media.isPlaying()) {
                    media.pause();
                }
            } catch (IllegalStateException e) {
                ExceptionUtil.handle(e);
            }
        }
    }

    /** 停止并释放 */
    public static void closeMedia(MediaPlayer media) {
        if (media != null) {
            try {
                // stop is attempted only while playing, and release runs even if stop threw.
                if (media.isPlaying()) {
                    media.stop();
                }
            } catch (IllegalStateException e) {
                ExceptionUtil.handle(e);
            }
            media.release();
        }
    }

    /** 音频时长（毫秒） */
    public static long getduring(MediaPlayer media) {
        if (media == null) {
            return 0;
        }
        try {
            // The int duration in milliseconds widens to long; a null player or a player in the
            // wrong state yields 0.
            return media.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }
}
