// Stand-in for ExoPlayer 2's VideoListener: told when the first video frame of a source is shown.
package com.google.android.exoplayer2.video;

/**
 * Lacks ExoPlayer's size-change callbacks.
 */
public interface VideoListener {
    default void onRenderedFirstFrame() {
    }
}
