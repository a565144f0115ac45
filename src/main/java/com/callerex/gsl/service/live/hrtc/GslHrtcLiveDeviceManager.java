/*
 * Camera control for the HRTC engine, kept as one shared instance whose engine is supplied by
 * whoever calls getInstance.
 */
package com.callerex.gsl.service.live.hrtc;

import com.callerex.gsl.service.live.interfaces.IGslLiveDeviceManager;
import com.huawei.rtc.HRTCEngine;

public class GslHrtcLiveDeviceManager implements IGslLiveDeviceManager {
	private static HRTCEngine rtcEngine;

	public static GslHrtcLiveDeviceManager getInstance(HRTCEngine engine) {
		// The engine is static and shared, so each call replaces it and every holder of the
		// singleton then switches cameras on the most recently passed engine.
		GslHrtcLiveDeviceManager.rtcEngine = engine;
		return InstanceHolder.instance;
	}

	// 静态内部类 保证实现懒加载和线程安全
	private static class InstanceHolder {
		private static  GslHrtcLiveDeviceManager instance=new GslHrtcLiveDeviceManager();
	}

	@Override
	public void switchCamera() {
		rtcEngine.switchCamera();
	}

}
