/*
 * Immutable settings for the media engine: audio and video codec with their bandwidths, the video
 * format expected when receiving, the camera to open, and the tkMaintainResolution flag. Every
 * field is final and set once by the constructor, and the getters only return them. No argument is
 * checked, so null enums or any bandwidth value pass through unchanged.
 */
package com.velmeren.media;

/**
 * 媒体引擎配置：音视频编码、带宽、接收视频格式与默认摄像头
 */
public class TKMediaConfiguration {

    public enum NBMAudioCodec { OPUS, ISAC }

    public enum NBMVideoCodec { VP8, VP9, H264 }

    public enum NBMCameraPosition { ANY, BACK, FRONT }

    /**
     * 视频格式：宽、高、像素格式、帧率
     */
    public static class NBMVideoFormat {
        public final int width;
        public final int heigth;
        /**
         * Stored as given; no mapping to a pixel-format constant happens here.
         */
        public final int imageFormat;
        /**
         * A double, so fractional frame rates can be given.
         */
        public final double frameRate;

        public NBMVideoFormat(int width, int heigth, int imageFormat, double frameRate) {
            this.width = width;
            this.heigth = heigth;
            this.imageFormat = imageFormat;
            this.frameRate = frameRate;
        }
    }

    private final NBMAudioCodec audioCodec;
    private final int audioBandwidth;
    private final NBMVideoCodec videoCodec;
    private final int videoBandwidth;
    private final NBMVideoFormat receiverVideoFormat;
    private final NBMCameraPosition cameraPosition;
    private final boolean tkMaintainResolution;

    public TKMediaConfiguration(NBMAudioCodec audioCodec, int audioBandwidth, NBMVideoCodec videoCodec, int videoBandwidth,
                                NBMVideoFormat receiverVideoFormat, NBMCameraPosition cameraPosition, boolean tkMaintainResolution) {
        this.audioCodec = audioCodec;
        this.audioBandwidth = audioBandwidth;
        this.videoCodec = videoCodec;
        this.videoBandwidth = videoBandwidth;
        this.receiverVideoFormat = receiverVideoFormat;
        this.cameraPosition = cameraPosition;
        this.tkMaintainResolution = tkMaintainResolution;
    }

    public NBMAudioCodec getAudioCodec() { return audioCodec; }

    public int getAudioBandwidth() { return audioBandwidth; }

    public NBMVideoCodec getVideoCodec() { return videoCodec; }

    public int getVideoBandwidth() { return videoBandwidth; }

    public NBMVideoFormat getReceiverVideoFormat() { return receiverVideoFormat; }

    public NBMCameraPosition getCameraPosition() { return cameraPosition; }

    public boolean isTkMaintainResolution() { return tkMaintainResolution; }
}
