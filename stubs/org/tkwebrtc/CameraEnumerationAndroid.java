// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): camera orientation setting.
package org.tkwebrtc;

public class CameraEnumerationAndroid {
    private static volatile int cameraOrientation = -1;

    public static void setCameraOrientation(int orientation) { cameraOrientation = orientation; }

    public static int getCameraOrientation() { return cameraOrientation; }
}
