/*
 * Declares player callbacks for errors, preparation, video size, completion, a duration result
 * with a seek-support flag, and generic info codes.
 */
package com.callerex.gaosil.listener;

public interface PlayerEventListener {
        void onError(int ec, String msg);

        void onPrepared();

        void onVideoSizeChanged(int width,int height);

        void onCompletion();

        void onDurationGet(boolean supportSeek);

        void onInfo(int what,int extra);
    }
