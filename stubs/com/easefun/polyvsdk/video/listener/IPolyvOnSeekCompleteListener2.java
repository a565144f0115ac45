// Stand-in for the Polyv SDK listener told when a seek has finished.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnSeekCompleteListener2 {
    void onSeekComplete();
}
