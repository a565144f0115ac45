/*
 * Contract that a control overlay uses to drive playback and to read position, duration and
 * playing state.
 */
package com.callerex.gaosil.recordplayer.controller;

public interface GslHybridPlayerControl {

    void start();

    void pause();

    void seekTo(long progress);

    void replay(boolean reset);

    long getDuration();

    long getCurrentPosition();

    boolean isPlaying();

    void release();

}
