/*
 * Holds a video's duration and format as two public mutable fields.
 */
package com.callerex.gaosil.player.library_player_exo;

public class ExoVideoInfo {
    public long duration;
    public int format;

}
