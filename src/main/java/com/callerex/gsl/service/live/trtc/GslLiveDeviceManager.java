/*
 * Singleton that forwards camera switching to the shared TRTCCloudImpl instance, which it looks up
 * with the context stored by the latest getInstance call.
 */
package com.callerex.gsl.service.live.trtc;

import android.content.Context;

import com.callerex.gsl.service.live.interfaces.IGslLiveDeviceManager;
import com.tencent.liteav.trtc.impl.TRTCCloudImpl;

/**
 * 云直播设备管理封装
 */
public class GslLiveDeviceManager implements IGslLiveDeviceManager {
    private static Context mContext;

    private static class InstanceHolder {
        private static GslLiveDeviceManager instance=new GslLiveDeviceManager();
    }
    // 获取单例
    public static GslLiveDeviceManager getInstance(Context context){
        // Storing the application context keeps the static field from holding an Activity alive.
        mContext=context.getApplicationContext();
        return InstanceHolder.instance;
    }

    /**
     * 切换摄像头
     */
    @Override
    public void switchCamera(){
        TRTCCloudImpl.sharedInstance(mContext).switchCamera();
    }


}
