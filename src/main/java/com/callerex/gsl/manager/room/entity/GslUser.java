/*
 * Holds one room member's ids, name, role, state and mute, audio and video flags; role and state
 * are typed and the flags are booleans, where GslUserInfoInnerBean uses ints.
 */
package com.callerex.gsl.manager.room.entity;

import com.callerex.gsl.common.GslRole;
import com.callerex.gsl.manager.room.constant.GslUserState;

/**
 用户实体类
 */

public class GslUser {

    public String userId;

    public String groupId;

    public String subGroupId;

    public String userName;

    public GslRole role;

    public GslUserState state;

    /**
     * 是否禁言
     */
    public boolean mute;

    /**
     * 是否启用音频
     */
    public boolean enableAudio;

    /**
     * 是否启用视频
     */
    public boolean enableVideo;

}
