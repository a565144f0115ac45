/*
 * Plain int constants for room error results, grouped by range: 0 for success, single digits for
 * general failures, the 100s for recording-device and camera access, and 1516 onward for device
 * start-up, server recording, configuration and media engine setup.
 */
package com.velmeren.room.entity;

public class TKRoomErrorCode {


    /*
     * Error code
     */
    public static final int ERR_OK = 0;
    /** General error codes */
    public static final int ERR_FAILED = 1;
    public static final int ERR_NOT_INITIALIZED = 2;
    public static final int ERR_NOT_READY = 3;
    public static final int ERR_INVALID_APP_ID = 4;
    public static final int ERR_INVALID_ARGUMENT = 5;
    public static final int ERR_TOO_OFTEN = 6;


    /** Recording device error codes */
    public static final int ERR_ADM_RECORDING_DEVICE_NOT_ALLOWED = 103;
    public static final int ERR_ADM_RECORDING_DEVICE_NOT_READABLE = 104;

    /** Camera error codes */
    public static final int ERR_VDM_CAMERA_NOT_ALLOWED = 152;
    public static final int ERR_VDM_CAMERA_NOT_READABLE = 153;

    /**
     * These five form their own range apart from the device codes above, so callers should compare
     * against the constants and not the raw numbers.
     */
    public static final int ERR_ADM_RECORDING_DEVICE_INIT = 1516;
    public static final int ERR_ADM_RECORDING_DEVICE_START = 1517;
    public static final int ERR_SERVER_RECORDED = 1518;
    public static final int ERR_GET_CONFIG = 1519;
    public static final int ERR_INIT_MEDIA_ENGINE = 1520;

}
