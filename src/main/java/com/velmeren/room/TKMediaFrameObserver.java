/*
 * Callback contract for raw audio and video frames at the capture and render stages, each tagged
 * with a user id, plus a frame type or file id where the signature carries one.
 */
package com.velmeren.room;

import com.velmeren.media.entity.TKAudioFrame;

import org.tkwebrtc.VideoFrame;

/**
 * 音视频原始数据回调；返回 true 表示数据已被修改
 */
public interface TKMediaFrameObserver {
    boolean onCaptureAudioFrame(TKAudioFrame audioFrame, String uid, int type);

    boolean onCaptureVideoFrame(VideoFrame videoFrame, String uid);

    boolean onRenderAudioFrame(TKAudioFrame audioFrame, String uid, int type);

    boolean onRenderVideoFrame(VideoFrame videoFrame, String uid, int type);

    boolean onRenderVideoFrame(VideoFrame videoFrame, String uid, int type, String fileId);
}
