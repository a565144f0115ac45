/*
 * Three choices for mirroring local video: automatic, forced on or forced off.
 */
package com.velmeren.room.entity;

/**
 * 本地视频镜像模式
 */
public enum TKVideoMirrorMode {
    TKVideoMirrorModeAuto, TKVideoMirrorModeEnable, TKVideoMirrorModeDisabled
}
