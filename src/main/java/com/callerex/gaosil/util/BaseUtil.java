/*
 * Holds the module's Application context and two public network flags in static fields. context()
 * returns null until init has run.
 */
package com.callerex.gaosil.util;

import android.app.Application;
import android.content.Context;

/**
 * 播放器/直播模块的全局上下文与网络状态（由 GslLiveManager.init 设置，GsReceiver 更新）
 */
public class BaseUtil {

    /**
     * The two flags are separate fields; nothing here keeps them opposite, so each writer must set
     * both.
     */
    public static boolean isNetworkAvailable = true;

    public static boolean isNetworkNotAvailable = false;

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context context() {
        return sApplication;
    }
}
