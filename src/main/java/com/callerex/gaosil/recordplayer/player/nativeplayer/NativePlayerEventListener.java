/*
 * Callback that NativePlayerManager fires once its init has stored all views.
 */
package com.callerex.gaosil.recordplayer.player.nativeplayer;

public interface NativePlayerEventListener {

    void onNativePrepared();
}
