// Stand-in for TRTC's TRTCCloud: the shared engine instance (no media here; see TRTCCloudImpl).
package com.tencent.trtc;

import android.content.Context;

import com.tencent.liteav.trtc.impl.TRTCCloudImpl;

public abstract class TRTCCloud {

    static TRTCCloudImpl sInstance;

    public static TRTCCloud sharedInstance(Context context) {
        synchronized (TRTCCloud.class) {
            if (sInstance == null) {
                sInstance = new TRTCCloudImpl(context);
            }
            return sInstance;
        }
    }

    public static void destroySharedInstance() {
        synchronized (TRTCCloud.class) {
            sInstance = null;
        }
    }
}
