package com.callerex.gsl.manager.room;

import com.callerex.gsl.common.GslException;
import com.callerex.gsl.manager.room.constant.GslRoomState;
import com.callerex.gsl.manager.room.entity.GslUser;

/**
 * Room lifecycle, user and scene callbacks registered through
 * IGslRoomManager.registerRoomEventHandler.
 */
public interface IGslRoomEventHandler {

    /**
     * 房间登录
     */
    void onLogin();

    /**
     * 房间登出
     */
    void onLogout();

    /**
     * 房间用户登录,服务器配置是否可见
     * @param user
     */
    void onUserLogin(GslUser user);

    /**
     * 房间用户登出,服务器配置是否可见
     * @param user
     */
    void onUserLogout(GslUser user);

    /**
     * 房间初始化
     */
    void onInitialized();

    /**
     * 信令服务异常
     * @param error 异常信息
     */
    void onError(GslException error);

    /**
     * 房间状态变更
     * @param state 房间状态
     */
    void onRoomStateChanged(GslRoomState state);

    /**
     * 父频道状态变更
     * @param state 父频道状态
     */
    void onParentRoomStateChanged(GslRoomState state);

    /**
     * 房间场景变更
     * @param id 场景id
     * @param type 场景类型
     */
    void onRoomSceneChanged(String id, String type);

    /**
     * 子组ID变更
     * @param subGroupId 子组id，可能没有
     */
    void onSubGroupChanged(String subGroupId);
}
