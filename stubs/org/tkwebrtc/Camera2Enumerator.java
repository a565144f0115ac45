// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): the camera-2 API enumerator.
package org.tkwebrtc;

import android.content.Context;

public class Camera2Enumerator extends PlainCameraEnumerator {
    public Camera2Enumerator(Context context) {
    }

    /** The stand-in device offers the camera-1 API only. */
    public static boolean isSupported(Context context) {
        return false;
    }
}
