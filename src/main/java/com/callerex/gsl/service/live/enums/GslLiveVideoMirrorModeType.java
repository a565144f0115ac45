package com.callerex.gsl.service.live.enums;

/**
 * Mirroring choice; AUTO leaves it to the SDK.
 */
public enum GslLiveVideoMirrorModeType {
	LIVE_VIDEO_MIRROR_MODE_AUTO, // SDK 控制镜像
	LIVE_VIDEO_MIRROR_MODE_ENABLED, // 视频镜像开启
	LIVE_VIDEO_MIRROR_MODE_DISABLED; // 视频镜像关闭
	
}
