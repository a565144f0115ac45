// Stand-in for the Polyv SDK listener told how much of the video is buffered, in percent.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
