/*
 * Receives a hybrid player view's integer play state and error callbacks.
 */
package com.callerex.gaosil.recordplayer.view;

public interface OnHybridPlayStateChangeListener {
    void onPlayStateChanged(int playState);
    void onPlayError(int code,String msg);
}
