package com.callerex.gsl.manager.room;

import com.callerex.gsl.manager.room.constant.GslRoomState;
import com.callerex.gsl.manager.room.entity.GslRoomInfo;
import com.callerex.gsl.manager.room.entity.GslRoomLoginParam;
import com.callerex.gsl.manager.room.entity.GslUser;

import java.util.Map;

/**
 * Room session lifecycle: init, then login, then logout, then destroy. User data is available only
 * while the state is inited or logined.
 */
public interface IGslRoomManager {
    /**
     * 初始化方法
     */
    void init();

    /**
     * 登录方法
     * @param params 房间接入参数
     */
    void login(GslRoomLoginParam params);

    /**
     * 房间登出方法
     */
    void logout();

    /**
     * 释放方法
     */
    void destroy();

    /**
     * 获取父级房间信息
     * @return 房间信息
     */
    GslRoomInfo getParentRoomInfo();

    /**
     * 获取房间信息
     * @return 房间信息
     */
    GslRoomInfo getRoomInfo();

    /**
     *  获取子组信息
     * @return 子组信息
     */
    IGslGroupInfo getSubGroupInfo();

    /**
     * 获取房间组信息
     * @return 组信息
     */
    IGslGroupInfo getGroupInfo();

    /**
     * 获取房间用户信息
     * @return 本地用户信息和在线房间信息
     */
    Map<String, GslUser> getRoomUsers();

    /**
     * 注册房间相关事件通知
     * @param handler 房间事件处理器
     */
    void registerRoomEventHandler(IGslRoomEventHandler handler);

    /**
     * 获取房间状态,只有在状态是inited或者logined时，才会有房间用户数据返回
     * @return 房间状态
     */
    GslRoomState getRoomState();

    /**
     * 父级频道状态,只有在状态是inited或者logined时，才会有房间用户数据返回
     * @return 房间状态
     */
    GslRoomState getParentRoomState();


    /**
     * 异步获取用户信息
     */
    void getUser(String userId, IGslRoomUserGet callback);

    /**
     * 获取当前场景
     */
    String getScene();
    /**
     * 获取场景版本
     */
    int getSceneVersion();
}
