/*
 * Throttles the system orientation sensor callbacks, forwarding an angle to the registered
 * listener at most once every 300 milliseconds. As with any OrientationEventListener, readings
 * only arrive after the inherited enable() is called.
 */
package com.callerex.gaosil.controller;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationHelper extends OrientationEventListener {

    private OnOrientationChangeListener mOnOrientationChangeListener;
    private long mLastTime;

    public OrientationHelper(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        long now = System.currentTimeMillis();
        // mLastTime starts at 0, so the first reading always passes.
        if ((now - mLastTime) < 300) return;
        if (mOnOrientationChangeListener != null) {
            mOnOrientationChangeListener.onOrientationChanged(orientation);
        }
        // The timestamp advances even when no listener is set, so throttling still applies.
        mLastTime = now;
    }

    public void setOnOrientationChangeListener(OnOrientationChangeListener listener) {
        mOnOrientationChangeListener = listener;
    }


    public interface OnOrientationChangeListener {
        void onOrientationChanged(int orientation);
    }

}
