/*
 * Holds one progress snapshot: position, duration and their ratio.
 */
package com.callerex.gaosil.recordplayer.controller;

public class ProgressInfo {
    public long position;
    public long duration;
    public float progress;

}
