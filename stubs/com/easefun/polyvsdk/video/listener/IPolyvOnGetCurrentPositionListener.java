// Stand-in for the Polyv SDK listener told of the playing position, read at a fixed interval.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGetCurrentPositionListener {
    void onGet(String vid, int currentMillSecond);
}
