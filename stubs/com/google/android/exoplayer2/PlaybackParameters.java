// Stand-in for ExoPlayer 2's PlaybackParameters: the playback speed.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    public final float speed;

    /**
     * ExoPlayer rejects a speed at or below zero; this doesn't.
     */
    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
