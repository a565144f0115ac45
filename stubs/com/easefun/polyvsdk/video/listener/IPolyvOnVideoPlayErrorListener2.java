// Stand-in for the Polyv SDK: video view listener.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoPlayErrorListener2 {
    boolean onVideoPlayError(@com.easefun.polyvsdk.video.PolyvPlayErrorReason.PlayErrorReason int playErrorReason);
}
