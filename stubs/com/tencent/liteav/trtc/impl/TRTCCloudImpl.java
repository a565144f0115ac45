// Stand-in for Tencent TRTC's TRTCCloudImpl: the shared instance, which also creates and destroys sub clouds.
package com.tencent.liteav.trtc.impl;

import android.content.Context;

import com.tencent.trtc.TRTCCloud;

import java.util.ArrayList;
import java.util.List;

public class TRTCCloudImpl extends TRTCCloud {

    private static TRTCCloudImpl sInstance;

    private final List<TRTCCloud> subClouds = new ArrayList<>();

    /**
     * The context is ignored, and no audio or video engine is set up, unlike the SDK.
     */
    public TRTCCloudImpl(Context context) {
    }

    public static synchronized TRTCCloudImpl sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloudImpl(context);
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.destroy();
            sInstance = null;
        }
    }

    public TRTCCloud createSubCloud() {
        TRTCCloud sub = new TRTCCloudImpl(null);
        subClouds.add(sub);
        return sub;
    }

    public void destroySubCloud(TRTCCloud subCloud) {
        if (subClouds.remove(subCloud)) {
            subCloud.destroy();
        }
    }
}
