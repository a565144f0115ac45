// Stand-in for the Polyv SDK: reasons given to IPolyvOnVideoPlayErrorListener2.
package com.easefun.polyvsdk.video;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PolyvPlayErrorReason {

    public static final int NOT_PERMISSION = 20001;
    public static final int VID_ERROR = 20002;
    public static final int VIDEO_NULL = 20003;

    @IntDef({NOT_PERMISSION, VID_ERROR, VIDEO_NULL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayErrorReason {
    }
}
