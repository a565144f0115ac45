/*
 * Plain mutable fields with no constructor, so each starts at zero until set.
 */
package com.velmeren.media.entity;

/**
 * 混音输入的 PCM 参数
 */
public class TKAudioInfo {
    public int bytes_per_sample;
    public int sample_rate;
    public int number_of_channels;
    public int number_of_frames;
    /** 采样格式 */
    public int fromat;
}
