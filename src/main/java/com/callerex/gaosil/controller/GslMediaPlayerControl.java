/*
 * Declares the playback operations a controller can ask a player for: play and pause, replay,
 * duration and position, seeking, mute, definition switching, full-screen and tiny-screen modes,
 * speed, mirroring, screenshots, scale type, rotation, buffered percentage and video size.
 */
package com.callerex.gaosil.controller;

import android.graphics.Bitmap;

import com.callerex.gaosil.model.media_resource.DefinitionMediaResource;

import java.util.List;

public interface GslMediaPlayerControl {
    boolean isPlaying();

    void start();

    void pause();

    void replay(boolean releaseCurPlayer);

    long getDuration();

    long getCurrentPosition();

    void seekTo(long position);

    void setMute(boolean mute);

    boolean isMute();

    void switchDefinition(String definition);

    void startFullScreen();

    void stopFullScreen();

    boolean isFullScreen();

    void startTinyScreen();

    void stopTinyScreen();

    boolean isTinyScreen();

    List<DefinitionMediaResource> getDefinitionData();

    void setSpeed(float speed);

    void setMirrorRotation(boolean enable);

    Bitmap doScreenShot();

    void setScreenScaleType(int screenType);

    void setRotation(float rotation);

    int getBufferedPercentage();

    int[] getVideoSize();
}
