package com.callerex.gaosil.util;

import android.content.Context;

/**
 * 平台层上下文，与 BaseUtil 共用 GslLiveManager.init 传入的 Application
 */
public class BasePlatformUtil {

    /**
     * Null until BaseUtil.init() has run.
     */
    public static Context context() {
        return BaseUtil.context();
    }
}
