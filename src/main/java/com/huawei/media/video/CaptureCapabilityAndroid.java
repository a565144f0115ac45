package com.huawei.media.video;

/**
 * One capture format of a camera: size and top frame rate.
 */
public class CaptureCapabilityAndroid {
    /**
     * Plain data holder; every field is 0 until filled in.
     */
    public int width = 0;
    public int height = 0;
    public int maxFPS = 0;
}
