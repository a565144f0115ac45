package com.callerex.gaosil.listener;

/**
 * Implements all three callbacks of OnVideoViewStateChangeListener with empty bodies, so a
 * subclass can override just the ones it needs.
 */
public class SimpleOnVideoViewStateChangeListener implements OnVideoViewStateChangeListener {
    @Override
    public void onPlayError(int ec, String msg) {

    }

    @Override
    public void onPlayStateChanged(int playState) {

    }

    @Override
    public void onStuckOccur(String url, long startBufferTime, long costTime) {

    }

}
