/*
 * Exposes camera switching for an Agora RtcEngine through IGslLiveDeviceManager, using one shared
 * instance whose engine is rebound on every getInstance call.
 */
package com.callerex.gsl.service.live.artc;

import com.callerex.gsl.service.live.interfaces.IGslLiveDeviceManager;

import io.agora.rtc.RtcEngine;

/**
 * @Description 声网设备管理
 */
public class GslAgoralLiveDeviceManager implements IGslLiveDeviceManager {
    private static RtcEngine rtcEngine;//直播引擎

    /**
     * 获取实例
     */
    public static GslAgoralLiveDeviceManager getInstance(RtcEngine engine){
        // Every holder of the instance sees this static engine, so switchCamera acts on the engine
        // from the latest call; with null, switchCamera throws NullPointerException.
        rtcEngine = engine;
        return InstanceHolder.instance;
    }

    private static class InstanceHolder{
        private static GslAgoralLiveDeviceManager instance = new GslAgoralLiveDeviceManager();
    }

    @Override
    public void switchCamera() {
        rtcEngine.switchCamera();
    }
}
