package com.huawei.media.video;

import java.util.ArrayList;
import java.util.List;

/**
 * The cameras the capture side knows, with their formats.
 */
public class VideoCaptureDeviceInfo {

    /** How a front camera's picture has to be turned. */
    public enum FrontFacingCameraType {
        None, GalaxyS, HTCEvo, Android23
    }

    public static class AndroidVideoCaptureDevice {
        public String deviceUniqueName;
        public CaptureCapabilityAndroid[] captureCapabilies;
        /**
         * Stays None unless it is set.
         */
        public FrontFacingCameraType frontCameraType = FrontFacingCameraType.None;
        public int orientation;
        public int index;
    }

    private final List<AndroidVideoCaptureDevice> deviceList = new ArrayList<>();

    /**
     * Returns the live list, not a copy: callers' changes alter this object.
     */
    public List<AndroidVideoCaptureDevice> getDeviceList() {
        return deviceList;
    }
}
