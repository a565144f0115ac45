/*
 * Callbacks for play errors, play state changes, and stalls reported with their URL and timings.
 */
package com.callerex.gaosil.listener;

public interface OnVideoViewStateChangeListener {

    void onPlayError(int code, String msg);


    void onPlayStateChanged(int playState);


    void onStuckOccur(String url, long startBufferTime, long costTime);

}
