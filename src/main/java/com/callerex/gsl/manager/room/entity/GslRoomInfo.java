package com.callerex.gsl.manager.room.entity;

import com.callerex.gsl.manager.room.constant.GslRoomModeType;
import com.callerex.gsl.manager.room.constant.GslRoomState;
import com.callerex.gsl.manager.room.constant.GslRoomStreamType;

/**
 * 房间信息实体类
 */
public class GslRoomInfo {

    /**
     * 房间模式
     */
    public GslRoomModeType type;

    /**
     * 默认流类型
     */
    public GslRoomStreamType defaultStreamType;

    /**
     * 房间状态
     */
    public GslRoomState state;

    /**
     * 房间名称
     */
    public String name;

    /**
     * 开始时间
     */
    public long startTime;

    /**
     * 版本
     */
    public String version;


    /**
     * 父房间id
     */
    public int parentRoomId;

    /**
     * 房间开始直播的预计时间
     */
    public String estimatedStartTime;

    /**
     * 房间预计结束时间
     */
    public String estimatedEndTime;

    /**
     * 是否存在父房间
     */
    public boolean hasParentRoom;

    /**
     * 是否为网页互动
     */
    public boolean isWebInteract;

    /**
     *是否云共享(云享屏幕)
     */
    public boolean isCloudEnjoy;

    /**
     * 是否开启音频
     */
    public boolean enableAudio;

    /**
     * 是否开启视频
     */
    public boolean enableVideo;

    /**
     * 涉黄标记
     */
    public boolean porn;

    /**
     * 白板状态，默认1
     */
    public int whiteBoardStatus = 1;

}
