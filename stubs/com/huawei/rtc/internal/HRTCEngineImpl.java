// Stand-in for the HRTC SDK's HRTCEngineImpl: holds the one engine instance.
package com.huawei.rtc.internal;

import android.content.Context;

import com.huawei.rtc.HRTCEngine;
import com.huawei.rtc.IHRTCEngineEventHandler;

public class HRTCEngineImpl extends HRTCEngine {

    private static HRTCEngineImpl sInstance;

    private HRTCEngineImpl(Context context, IHRTCEngineEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static synchronized HRTCEngineImpl create(Context context, IHRTCEngineEventHandler handler) {
        sInstance = new HRTCEngineImpl(context, handler);
        return sInstance;
    }

    public static synchronized HRTCEngineImpl getInstance() {
        return sInstance;
    }

    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.handler = null;
            sInstance = null;
        }
    }
}
