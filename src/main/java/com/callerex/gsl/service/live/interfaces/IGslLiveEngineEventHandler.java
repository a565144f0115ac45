package com.callerex.gsl.service.live.interfaces;

import com.callerex.gsl.manager.live.GslLiveNetQuality;
import com.callerex.gsl.manager.live.entity.GslVolumeInfo;
import com.callerex.gsl.service.live.entity.GslStatistics;
import com.callerex.gsl.service.live.enums.GslLiveConnectionStateType;

import java.util.List;

/**
 * Live engine events for one room session; ids are user ids as strings.
 */
public interface IGslLiveEngineEventHandler {

    /**
     * 连接状态改变
     * @param type <p>连接状态{@link GslLiveConnectionStateType}</p>
     */
    void onConnectionStateChanged(GslLiveConnectionStateType type);

    /**
     * 连接成功
     * @param success <p>是否成功</p>
     * @param elapsed <p>耗时</p>
     */
    void onJoin(boolean success,long elapsed);

    /**
     * 离开房间
     */
    void onLeave();

    /**
     * 角色变更
     * @param oldRole <p>原角色</p>
     * @param newRole <p>新角色</p>
     */
    void onClientRoleChanged(int oldRole,String newRole);

    /**
     * 其他人进入房间
     * @param id <p>id</p>
     */
    void onUserJoined(String id);

    /**
     * 其他人离开房间
     * @param id <p>用户id</p>
     */
    void onUserOffline(String id);

    /**
     * 其他用户发起视频
     * @param id <p>id</p>
     * @param available <p>是否打开摄像头</p>
     */
    void onUserVideoAvailable(String id,boolean available);

    /**
     * 其他用户开启屏幕共享
     * @param id <p>用户id</p>
     * @param available <p>是否开启屏幕共享</p>
     */
    void onUserSubStreamAvailable(String id,boolean available);

    /**
     * 其他用户发起语音通话
     * @param id <p>id</p>
     * @param available <p>是否发起语音通话</p>
     */
    void onUserAudioAvailable(String id,boolean available);

    /**
     * 第一针画面回调
     * @param id <p>id</p>
     * @param imageWidth <p>图片宽度</p>
     * @param imageHeight <p>图片高度</p>
     * @param elapsed <p>耗时</p>
     */
    void onFirstVideoFrame(String id,int imageWidth,int imageHeight,int elapsed);


    /**
     * 网络状态回调
     * @param local 本地网络状态
     * @param remote 远端网络状态
     */
    void onNetworkQuality(GslLiveNetQuality local, List<GslLiveNetQuality> remote);

    /**
     * 有错误发生
     * @param errCode <p>错误码</p>
     * @param msg <p>错误信息</p>
     */
    void onError(int errCode,String msg);

    /// <param name="code">警告码</param>
    void onWaring(int code, String msg);

    /// <param name="statistics">SDK运行状态统计信息: {@link GslStatistics}</param>
    void onStatistics(GslStatistics statistics);

    /// <param name="volumes">当前说话的人，包括自己，以及他们的音量: {@link GslVolumeInfo}</param>
    void onUserVoiceVolume(List<GslVolumeInfo> volumes);
}
