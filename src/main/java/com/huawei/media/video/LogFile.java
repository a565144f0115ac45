package com.huawei.media.video;

/**
 * Switch for the video module's logcat output.
 */
public class LogFile {
    /**
     * volatile, so a switch made on one thread is seen by logging threads.
     */
    private static volatile boolean openLogcat = true;

    public static boolean isOpenLogcat() {
        return openLogcat;
    }

    public static void setOpenLogcat(boolean open) {
        openLogcat = open;
    }
}
