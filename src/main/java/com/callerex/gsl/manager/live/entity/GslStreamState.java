/*
 * Holds the stream's video and audio flags overall and per level: room, group, sub-group and
 * parent room, with one flag for each medium.
 */
package com.callerex.gsl.manager.live.entity;

/**
 * 直播流状态实体类
 */
public class GslStreamState {
    public boolean enableVideo;
    public boolean enableAudio;
    public boolean enableRoomVideo;
    public boolean enableRoomAudio;
    public boolean enableGroupVideo;
    public boolean enableGroupAudio;
    public boolean enableSubGroupVideo;
    public boolean enableSubGroupAudio;
    public boolean enableParentRoomVideo;
    public boolean enableParentRoomAudio;
}
