/*
 * Declares player callbacks for video size and rotation, the first rendered frame, errors, state,
 * tracks and frame metadata; most take no arguments.
 */
package com.callerex.gaosil.listener;

public interface IExoOriListener {

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                            float pixelWidthHeightRatio);
    void onRenderedFirstFrame();

    void onPlayerError(Exception error);
    void onPlayerStateChanged();
    void onTracksChanged();


    void onVideoFrameMetadataListener();

}
