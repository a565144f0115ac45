/*
 * Holds video encoder settings, starting at VIDEO_RESOLUTION_240_180 in landscape with automatic
 * mirroring, bitrate 150, 15 fps and a minimum bitrate of 80. transResolution turns an integer
 * profile code into a resolution enum. It only returns the value and leaves the resolution field
 * unchanged.
 */
package com.callerex.gsl.service.live.entity;

import com.callerex.gsl.service.live.enums.GslLiveVideoMirrorModeType;
import com.callerex.gsl.service.live.enums.GslLiveVideoResolution;
import com.callerex.gsl.service.live.enums.GslVideoResolutionMode;

public class GslVideoEncoderConfiguration {

    public GslLiveVideoResolution resolution = GslLiveVideoResolution.VIDEO_RESOLUTION_240_180;

    public GslVideoResolutionMode resolutionMode = GslVideoResolutionMode.VIDEO_RESOLUTION_LANDSCAPE;

    ///视频镜像模式
    public GslLiveVideoMirrorModeType mirrorModeType = GslLiveVideoMirrorModeType.LIVE_VIDEO_MIRROR_MODE_AUTO;

    ///视频码率
    public int bitrate = 150;

    ///视频帧率：fps
    public int fps = 15;

    //最小码率
    public int miniBitrate = 80;

    /**
     * Returns the matching enum for a known code. Any other code gives VIDEO_RESOLUTION_240_180,
     * the same value as code 52. For example, 62 returns VIDEO_RESOLUTION_640_480, while 63
     * matches no case and returns VIDEO_RESOLUTION_240_180. Callers must assign the result to
     * resolution themselves.
     */
    public GslLiveVideoResolution transResolution(int videoProfile) {
        GslLiveVideoResolution result = GslLiveVideoResolution.VIDEO_RESOLUTION_240_180;
        // Going by the enum names, codes 1 to 7 give square sizes, 50 to 64 give 4:3 sizes and 100
        // to 114 give 16:9 sizes.
        switch (videoProfile) {
            case 1: // 120_120
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_120_120;
                break;
            case 3: // 160_160
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_160_160;
                break;
            case 5: // 270_270
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_270_270;
                break;
            case 7: // 480_480
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_480_480;
                break;
            case 50: // 160 _120
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_160_120;
                break;
            case 52: // 240 _180
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_240_180;
                break;
            case 54: // 280 _210
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_280_210;
                break;
            case 56: // 320_240
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_320_240;
                break;
            case 58: // 400_300
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_400_300;
                break;
            case 60: // 480_360
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_480_360;
                break;
            case 62: // 640_480
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_640_480;
                break;
            case 64: // 960_720
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_960_720;
                break;
            case 100: // 160_90
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_160_90;
                break;
            case 102: // 256_144
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_256_144;
                break;
            case 104: // 320_180
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_320_180;
                break;
            case 106: // 480_270
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_480_270;
                break;
            case 108: // 640_360
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_640_360;
                break;
            case 110: //960_540
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_960_540;
                break;
            // Codes 112 and 114 both give VIDEO_RESOLUTION_1280_720, because 112 falls through
            // into 114's case.
            case 112: // 1280_720
            case 114: // 1280_720
                result = GslLiveVideoResolution.VIDEO_RESOLUTION_1280_720;
                break;

        }
        return result;
    }
}
