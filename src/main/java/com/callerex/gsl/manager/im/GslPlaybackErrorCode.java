/*
 * Declares module identifier 0x06 for playback error codes.
 */
package com.callerex.gsl.manager.im;

public interface GslPlaybackErrorCode {
    int MODULE = 0x06;
}
