/*
 * Package-private string constants naming record-player signal types; each constant's value is the
 * same text as its name.
 */
package com.callerex.gaosil.recordplayer.player.webplayer;

public class GslRecordSignalType {
    static final String COURSEWARE_EVNET ="COURSEWARE_EVNET";
    static String RECORDING_START = "RECORDING_START";
    static String RECORDING_PAUSE = "RECORDING_PAUSE";
    static String PLAY_STATUS_CHANGED = "PLAY_STATUS_CHANGED";
    static String RECORDING_TIMER = "RECORDING_TIMER";
    static String RECORDING_INDEX = "RECORDING_INDEX";
    static String RECORDING_SEEK = "RECORDING_SEEK";
}
