/*
 * Mutable width, height and maximum frame rate; all three read 0 until their setters are called.
 */
package com.velmeren.room.entity;

/**
 * 视频分辨率与帧率
 */
public class VideoProfile {
    private int width;
    private int height;
    private int maxfps;

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getMaxfps() { return maxfps; }
    public void setMaxfps(int maxfps) { this.maxfps = maxfps; }
}
