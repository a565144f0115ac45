/*
 * TKPeerConnection.checkAudioState sends FROZEN and RESUME once each per stall.
 */
package com.velmeren.media.entity;

/**
 * 音频状态
 */
public enum TK_AUDIO_STATE {
    TK_AUDIO_STATE_FROZEN, TK_AUDIO_STATE_RESUME
}
