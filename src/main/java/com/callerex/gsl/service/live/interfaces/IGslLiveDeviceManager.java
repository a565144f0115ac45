/*
 * Device control contract for live sessions, limited to switching between cameras.
 */
package com.callerex.gsl.service.live.interfaces;

public interface IGslLiveDeviceManager {
    /**
     * 切换前后摄像头
     */
    void switchCamera();
}
