/*
 * Four video states whose ordinals follow the order STOPPED, STARTING, FROZEN, RESUME.
 */
package com.velmeren.media.entity;

/**
 * 视频状态
 */
public enum TK_VIDEO_STATE {
    TK_VIDEO_STATE_STOPPED, TK_VIDEO_STATE_STARTING, TK_VIDEO_STATE_FROZEN, TK_VIDEO_STATE_RESUME
}
