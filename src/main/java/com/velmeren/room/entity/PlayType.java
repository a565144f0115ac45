/*
 * Enumerates the categories of content a play call can target.
 */
package com.velmeren.room.entity;

/**
 * 播放类型
 */
public enum PlayType {
    VIDEO, AUDIO, SCREEN, MEDIA, FILE
}
