package com.velmeren.room;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.location.Address;

import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.RequestUserListParams;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.TKVideoMirrorMode;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.room.entity.TkRoomParams;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.room.listener.OnGetUserListListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

/**
 * Description: 房间管理类
 */
public class TKRoomManager {

    /**
     * 音频数据采集方式常量
     */
    public static String AudioSource = TKRoomManagerImpl.audioSource;
    /**
     * ws重连的次数常量
     */
    public static String max_reconnect_count = TKRoomManagerImpl.maxReconnectCount;
    /**
     * 是否加密常量
     */
    public static String useSecureSocket = TKRoomManagerImpl.useSecureSocket;
    /**
     * 是否加密媒体常量
     */
    public static String enctryptMediaData = TKRoomManagerImpl.encryptMediaData;

    /**
     * 是否采用自定义地址数据
     */
    public static String tkHost = TKRoomManagerImpl.tkHost;
    /**
     * 是否采用自定义端口数据
     */
    public static String tkPort = TKRoomManagerImpl.tkPort;

    /**
     * 是否有白板
     */
    public static String hasWhiteboard = TKRoomManagerImpl.hasWhiteboard;

    /**
     * 取消断开时候自动重登
     */
    public static String isAutoDisconnect = TKRoomManagerImpl.isAutoDisconnect;

    /**
     * 关闭声音的3A处理
     */
    public static String isDisableAGC = TKRoomManagerImpl.isDisableAGC;

    /**
     * 课堂类型的参数key
     */
    public static String tkRoomType = TKRoomManagerImpl.tkRoomType;

    /**
     * 视频编码格式选择参数key
     */
    public static String tkVideocodec = TKRoomManagerImpl.tkVideocodec;

    /**
     * 老师退出后是否自动关闭学生端和分享端的摄像头
     */
    public static String tkAutoCloseCamera = TKRoomManagerImpl.tkAutoCloseCamera;

    /**
     * 调起 Opensl 接口进行声音的打开和关闭
     */
    public static String tkAudioStereo = TKRoomManagerImpl.tkAudioStereo;

    /**
     * 云录制弱网下的中断
     */
    public static String tkCheckroomInterrupt = TKRoomManagerImpl.tkCheckroomInterrupt;

    /**
     * ui版本区分控制
     */
    public static String tkUiVersion = TKRoomManagerImpl.tkUiVersion;

    /**
     * 应用当前安卓版本的枚举值
     */
    public static String tkUiUniformVersion = TKRoomManagerImpl.tkUiUniformVersion;

    /**
     * 官网域名
     */
    public static String companyDomain = TKRoomManagerImpl.companyDomain;

    /**
     * 获取房间文件的参数key
     */
    public static String tkGetRoomFile = TKRoomManagerImpl.tkGetRoomFile;

    /**
     * 不自动获取定位权限
     */
    public static String tkDisableLocationRequest = TKRoomManagerImpl.tkDisableLocationRequest;

    /**
     * 不自动退出房间
     */
    public static String tkDisableAutoLeaveRoom = TKRoomManagerImpl.tkDisableAutoLeaveRoom;

    /**
     * Kept for compatibility; SDKVERSION and the integer version fields below are the other
     * version markers exposed here.
     */
    @Deprecated
    public static String VERSION = "20230516";

    public static String SDKVERSION = "4.1.2";

    /**
     * Both integer version fields are public and non-final, so any caller can change them at
     * runtime.
     */
    public static int version = 13;

    public static int tk_sdk_uniform_version = 13;

    /**
     * Holds the single facade instance. It is volatile so that the unlocked check in getInstance
     * sees a fully constructed object once another thread has published it. destroy() sets it back
     * to null so the next getInstance() call builds a fresh facade.
     */
    private static volatile TKRoomManager Instance;

    /**
     * Private, so outside code can only get the facade through getInstance(). The check blocks a
     * second construction through reflection while an instance is already published. After
     * destroy() clears the field, construction is allowed again.
     */
    private TKRoomManager() {
        if (Instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    @Deprecated
    public void setAttributes(Map<String, Object> attributes) {
        // The attributes map is forwarded without any check or copy at this level.
        TKRoomManagerImpl.getInstance().setAttributes(attributes);

    }

    /**
     * 设置本地视频的镜像效果
     *
     * @param localVideoMirrorMode 设置本地视频的镜像效果
     */
    public void setLocalVideoMirrorMode(TKVideoMirrorMode localVideoMirrorMode) {
        TKRoomManagerImpl.getInstance().setLocalVideoMirrorMode(localVideoMirrorMode);
    }

    /**
     * 是否在后台
     *
     * @return 是否在后台
     */
    public boolean isInBackGround() {
        return TKRoomManagerImpl.getInstance().isInBackGround();
    }

    /**
     * 设置是否在后台
     *
     * @param background 是否在后台标识
     */
    public void setInBackGround(boolean background) {
        TKRoomManagerImpl.getInstance().setInBackGround(background);
    }

    /**
     * 设置设备类型，用于统计，请开发者设置
     *
     * @param deviceType 标识字段
     */
    public void setDeviceType(String deviceType) {
        TKRoomManagerImpl.getInstance().setDeviceType(deviceType);
    }

    /**
     * 是否是纯音频模式
     *
     * @return 是否是纯音频模式
     */
    public boolean isAudioOnlyRoom() {
        return TKRoomManagerImpl.getInstance().isAudioOnlyRoom();
    }

    /**
     * 是否全部禁音
     *
     * @return 是否全部禁音标识
     */
    public boolean isMuteAllStream() {
        return TKRoomManagerImpl.getInstance().isMuteAllStream();
    }

    /**
     * 设置全部禁音
     *
     * @param muteAllStream 是否禁音
     */
    public void setMuteAllStream(boolean muteAllStream) {
        TKRoomManagerImpl.getInstance().setMuteAllStream(muteAllStream);
    }

    /**
     * 初始化TKRoom,最好在Application进行初始化
     *
     * @param appId  ID
     * @param extras 额外参数
     * @deprecated 请使用 {@link #init(Context context, String appId, Builder builder)}
     */
    @Deprecated
    public void init(Context context, String appId, HashMap<String, Object> extras) {
        // The extras map is passed on as given. Unlike the Builder overload, a null map is not
        // rejected here.
        TKRoomManagerImpl.getInstance().init(context, appId, extras);
    }

    /**
     * 初始化TKRoom,最好在Application进行初始化
     *
     * @param context  上下文
     * @param appId    appId
     * @param builder  Builder
     */
    public void init(Context context, String appId, Builder builder) {
        // A null builder is rejected before anything reaches the implementation, so init never
        // starts with a missing parameter object. The deprecated overload taking a HashMap has no
        // such check and passes extras through as given.
        if (null == builder) {
            throw new IllegalArgumentException("builder is null");
        }
        // Only the builder's TkRoomParams is handed on; the Builder itself is not kept.
        TKRoomManagerImpl.getInstance().init(context, appId, builder.mParams);
    }

    /**
     * 设置日志信息
     *
     * @param log_level 日志级别
     * @param path      保存日志路径
     */
    public void setLoggerInfo(int log_level, String path) {
        TKRoomManagerImpl.getInstance().setLoggerInfo(log_level, path);
    }

    /**
     * @param width  宽
     * @param height 高
     * @return 状态码
     */
    @Deprecated
    public int setVideoProfile(int width, int height) {
        // The width/height form is deprecated in favor of the VideoProfile overload below. Both
        // return the implementation's status code.
        return TKRoomManagerImpl.getInstance().setVideoProfile(width, height);
    }

    /**
     * @param resolution 分辨率
     * @return 状态码
     */
    public int setVideoProfile(VideoProfile resolution) {
        return TKRoomManagerImpl.getInstance().setVideoProfile(resolution);
    }

    public static TKRoomManager getInstance() {

        // Double-checked locking. The outer test skips the lock on the common path where the
        // instance already exists.
        if (Instance == null) {  //检测资源是否被实例化，如果没有，进入同步块
            synchronized (TKRoomManager.class) {  //保证资源是同一份，所有未被实例化的资源都会进入同步代码块
                // This second test runs under the class lock. A thread that waited on the lock
                // would otherwise overwrite the instance another thread had just created.
                if (Instance == null) { //只有没被实例化才有必要实例化
                    Instance = new TKRoomManager();  //实例化资源
                }
            }
        }
        return Instance;
    }

    /**
     * 请勿使用
     *
     * @param host 地址
     * @param port 端口
     */
    public void setTestServer(String host, int port) {
        TKRoomManagerImpl.getInstance().setTestServer(host, port);
    }

    /**
     * 注册房簟状及广播数据监听
     *
     * @param observer 监听
     */
    public void registerRoomObserver(TKRoomManagerObserver observer) {
        TKRoomManagerImpl.getInstance().registerRoomObserver(observer);
    }

    /**
     * 注册媒体帧数据监听
     *
     * @param observer 监听
     */
    public void registerMediaFrameObserver(TKMediaFrameObserver observer) {
        TKRoomManagerImpl.getInstance().registerMediaFrameObserver(observer);
    }

    /**
     * 加入房间
     *
     * @param roomParams
     * @return 错误码
     */
    public int joinRoom(RoomParams roomParams) {
        // The second argument is always null on this path. Only the RoomParams reach the
        // implementation.
        return TKRoomManagerImpl.getInstance().joinRoom(roomParams, null);
    }

    /**
     * @param serial
     * @param nickName
     * @param role
     * @param userId
     * @param value
     * @param params
     * @return 错误码
     */
    public int joinRoomEx(String serial,
                          String nickName,
                          String role,
                          String userId,
                          long value,
                          RoomParams params) {
        // This overload also passes the numeric value through, unchanged.
        return TKRoomManagerImpl.getInstance().joinRoomEx(serial, nickName, role, userId, value, params);
    }


    /**
     * @param serial
     * @param nickName
     * @param params
     * @return 错误码
     */
    public int joinRoomEx(String serial,
                          String nickName,
                          String role,
                          RoomParams params) {
        // Same as the overload above but without the userId and numeric value.
        return TKRoomManagerImpl.getInstance().joinRoomEx(serial, nickName, role, params);
    }

    /**
     * @param id    机构id
     * @param port  端口号
     * @param roomId 房间ID
     * @param userParam
     * @param optionParam
     * @return 错误码
     * @deprecated 请使用 {@link #joinRoomEx(String serial, String nickName, String role, RoomParams params)}
     */
    @Deprecated
    public int joinRoom(String id, int port, String roomId,
                        Map<String, Object> userParam,
                        Map<String, Object> optionParam) {
        return TKRoomManagerImpl.getInstance().joinRoom(id, port, roomId, userParam, optionParam);
    }


    /**
     * @param serial
     * @param nickName
     * @param role
     * @param params
     * @return 错误码
     * @deprecated Use {@link #joinRoomEx(String serial, String nickName, String role, RoomParams params)<br/>}
     */
    @Deprecated
    public int joinRoomEx(String serial,
                          String nickName,
                          String role,
                          Map<String, Object> params) {
        return TKRoomManagerImpl.getInstance().joinRoomEx(serial, nickName, role, params);
    }

    /**
     * @param serial
     * @param nickName
     * @param role
     * @param params
     * @param optionParam
     * @return 错误码
     * @deprecated Use {@link #joinRoomEx(String serial, String nickName, String role, RoomParams params)<br/>}
     */
    @Deprecated
    public int joinRoomEx(String serial,
                          String nickName,
                          String role,
                          Map<String, Object> params,
                          Map<String, Object> optionParam) {
        return TKRoomManagerImpl.getInstance().joinRoomEx(serial, nickName, role, params, optionParam);
    }

    /**
     * @param roomId
     * @param userParam
     * @param userProp
     * @param optionParam
     * @return 错误码
     */
    public int joinRoomEx(String roomId,
                          Map<String, Object> userParam,
                          Map<String, Object> userProp,
                          Map<String, Object> optionParam) {
        return TKRoomManagerImpl.getInstance().joinRoomEx(roomId, userParam, userProp, optionParam);
    }

    /**
     * 切换服务
     */
    public void switchService(String name) {
        TKRoomManagerImpl.getInstance().switchService(name);
    }

    /**
     * 根据国家名切换服务
     *
     * @param name
     */
    public void switchServiceToCountry(String name) {
        TKRoomManagerImpl.getInstance().switchServiceToCountry(name);
    }

    /**
     * 离开房间
     *
     * @return 状态码
     */
    public int leaveRoom() {
        // The public call always passes broadcast = false. The broadcasting variant is reachable
        // only from inside this class.
        return this.leaveRoom(false);
    }

    /**
     * 离开房间
     *
     * @return 状态码
     */
    private int leaveRoom(boolean broadcast) {
        // Goes through outerUseLeaveRoom, the implementation's entry point for callers outside it,
        // with the broadcast flag passed straight on.
        return TKRoomManagerImpl.getInstance().outerUseLeaveRoom(broadcast);
    }

    /**
     * 获取房间数据
     *
     * @return JSONObject数据
     */
    @Deprecated
    public final JSONObject getRoomProperties() {
        return TKRoomManagerImpl.getInstance().getRoomProperties();
    }

    /**
     * 获取房间实体数据
     *
     * @return RoomEntity 实体
     */
    public final RoomEntity getRoomEntity() {
        // Delegates to getRoomRoomEntity; the method name differs from this one.
        return TKRoomManagerImpl.getInstance().getRoomRoomEntity();
    }

    /**
     * 获取自检数据
     *
     * @return CheckRoomEntity 实体
     */
    public final CheckRoomEntity getCheckRoomEntity() {
        return TKRoomManagerImpl.getInstance().getCheckRoomEntity();
    }

    /**
     * 获取form表单
     *
     * @return form数据
     */
    public final String getFormVersion() {
        return TKRoomManagerImpl.getInstance().getFormVersion();
    }

    /**
     * 获取当前用户信息
     *
     * @return RoomUser 用户实体
     * {@link com.velmeren.room.entity.RoomUser}
     */
    public final RoomUser getMySelf() {
        return TKRoomManagerImpl.getInstance().getMySelf();
    }

    /**
     * 获取某个用户信息
     *
     * @param peerid 用户id
     * @return RoomUser 用户实体
     * {@link com.velmeren.room.entity.RoomUser}
     */
    public final RoomUser getUser(String peerid) {
        return TKRoomManagerImpl.getInstance().getUser(peerid);
    }

    /**
     * 获取房间内的用户
     */

    public final Map<String, RoomUser> getUsers() {
        return TKRoomManagerImpl.getInstance().getUsers();
    }

    /**
     * 播放自己的摄像头
     *
     * @param context      上下文
     * @param view         视频view
     * @param align        视频展示方式
     * @return 状态码
     */
    public int playCameraPreview(Context context, Object view, RendererCommon.ScalingType align) {
        return TKRoomManagerImpl.getInstance().playCameraPreview(context, view, align);
    }

    /**
     * 播放视频
     *
     * @param streamId    流id
     * @param view        权限view
     * @param scalingType 视频展示方式
     * @return 状态码
     */
    public int playVideo(String streamId, Object view, RendererCommon.ScalingType scalingType) {
        return TKRoomManagerImpl.getInstance().playVideo(streamId, view, scalingType);
    }

    /**
     * 播放视频
     *
     * @param streamId    用户流id
     * @param view        权限view
     * @param scalingType 视频展示方式
     * @param hotVideoId  媒体文件id
     * @return 状态码
     */
    public int playVideo(String streamId, Object view, RendererCommon.ScalingType scalingType, String hotVideoId) {
        return TKRoomManagerImpl.getInstance().playVideo(streamId, view, scalingType, hotVideoId);
    }

    /**
     * 重新播放某个流
     *
     * @param peerId  流信息
     * @param view view
     * @return 状态码
     */
    public int rePlayVideo(String peerId, Object view, RendererCommon.ScalingType scalingType) {
        return TKRoomManagerImpl.getInstance().rePlayVideo(peerId, view, scalingType);
    }


    /**
     * 取消播放某个流
     *
     * @param extensionId 流id
     * @return 状态码
     */
    public int unPlayVideo(String extensionId) {
        return TKRoomManagerImpl.getInstance().unPlayVideo(extensionId);
    }

    /**
     * 取消播放自己的摄像头
     *
     * @return 状态码
     */
    public int unPlayCameraPreview() {
        return TKRoomManagerImpl.getInstance().unPlayCameraPreview();
    }

    /**
     * 取消播放媒体文件
     *
     * @param peerId    流id
     * @param hotVideoId 媒体文件流id
     * @return 状态码
     */
    public int unPlayVideo(String peerId, String hotVideoId) {
        return TKRoomManagerImpl.getInstance().unPlayVideo(peerId, hotVideoId);
    }

    /**
     * 播放媒体文件
     *
     * @param extensionId  行id
     * @param view view
     * @return 状态码
     */
    public int playMedia(String extensionId, Object view) {
        return TKRoomManagerImpl.getInstance().playMedia(extensionId, view);
    }

    /**
     * 播放屏幕共享数据
     *
     * @param peerId  流id
     * @param view 布局数据
     * @return 状态码
     */
    public int playScreen(String peerId, Object view) {
        return TKRoomManagerImpl.getInstance().playScreen(peerId, view);
    }

    /**
     * 播放屏幕共享数据
     *
     * @param peerId  流id
     * @param view 布局数据
     * @return 状态码
     */
    public int playScreen(String peerId, Object view, RendererCommon.ScalingType scalingType) {
        return TKRoomManagerImpl.getInstance().playScreen(peerId, view, scalingType);
    }

    /**
     * 播放文件
     *
     * @param peerId  行id
     * @param view view
     * @return 状态码
     */
    public int playFile(String peerId, Object view) {
        return TKRoomManagerImpl.getInstance().playFile(peerId, view);
    }

    /**
     * 取消播放共享数据
     *
     * @param peerId 流id
     * @return 状态码
     */
    public int unPlayScreen(String peerId) {
        return TKRoomManagerImpl.getInstance().unPlayScreen(peerId);
    }

    /**
     * 取消播放文件
     *
     * @param peerId 行id
     * @return 状态码
     */
    public int unPlayFile(String peerId) {
        return TKRoomManagerImpl.getInstance().unPlayFile(peerId);
    }

    /**
     * 取消播放媒体文件
     *
     * @param peerId 行id
     * @return 状态码
     */
    public int unPlayMedia(String peerId) {
        return TKRoomManagerImpl.getInstance().unPlayMedia(peerId);
    }

    /**
     * 播放某个流的声音文件
     *
     * @param peerId 用户流id
     * @return 状态码
     */
    public int playAudio(String peerId) {
        return TKRoomManagerImpl.getInstance().playAudio(peerId);
    }

    /**
     * 取消播放某个流的声音文件
     *
     * @param peerId 用户流id
     * @return 状态码
     */
    public int unPlayAudio(String peerId) {
        return TKRoomManagerImpl.getInstance().unPlayAudio(peerId);
    }

    /**
     * 推送某个流的
     *
     * @param toId 用户流id
     * @return 状态码
     */
    public int publishVideo(String toId) {
        return TKRoomManagerImpl.getInstance().publishVideo(toId);
    }

    /**
     * 推流音频文件
     *
     * @param toId 用户流id
     * @return 状态码文件
     */
    public int publishAudio(String toId) {
        return TKRoomManagerImpl.getInstance().publishAudio(toId);
    }

    /**
     * 推送媒体文件
     *
     * @param toId 用户流id
     * @return 状态码
     */
    public int publishMedia(String toId) {
        return TKRoomManagerImpl.getInstance().publishMedia(toId);
    }

    /**
     * 取消发布某个流
     *
     * @param toId 用户流id
     * @return 状态码
     */
    public int unPublishVideo(String toId) {
        return TKRoomManagerImpl.getInstance().unPublishVideo(toId);
    }

    /**
     * 取消推送音频文件
     *
     * @param toId 用户流id
     * @return 状态码
     */
    public int unPublishAudio(String toId) {
        return TKRoomManagerImpl.getInstance().unPublishAudio(toId);
    }

    /**
     * 取消推送媒体文件
     *
     * @param toId 用户流id
     * @return 状态码
     */
    public int unPublishMedia(String toId) {
        return TKRoomManagerImpl.getInstance().unPublishMedia(toId);
    }

    /**
     * 推送所有视频数据
     *
     * @return 状态码
     */
    public int publishVideo() {
        // "__all" is passed as the stream id to mean every local video stream, instead of a single
        // stream.
        return TKRoomManagerImpl.getInstance().publishVideo("__all");
    }

    /**
     * 推送所有音频
     *
     * @return 状态码
     */
    public int publishAudio() {
        // Same "__all" id as publishVideo(), applied to audio.
        return TKRoomManagerImpl.getInstance().publishAudio("__all");
    }

    /**
     * 取消发布所有视频流
     *
     * @return 状态码
     */
    public int unPublishVideo() {
        // Undoes publishVideo() by using the same "__all" id.
        return TKRoomManagerImpl.getInstance().unPublishVideo("__all");
    }

    /**
     * 取消发布所有音频
     *
     * @return 状态码
     */
    public int unPublishAudio() {
        // Undoes publishAudio() by using the same "__all" id.
        return TKRoomManagerImpl.getInstance().unPublishAudio("__all");
    }

    /**
     * 修改角色信息
     *
     * @param roleData  角色数据
     * @param toId      行id
     * @param properties 角色关键字
     * @return 状态码
     */
    public int changeUserPropertyByRole(int[] roleData, String toId, HashMap<String, Object> properties) {
        return TKRoomManagerImpl.getInstance().changeUserPropertyByRole(roleData, toId, properties);
    }

    /**
     * 修改角色信息
     *
     * @param roleData   角色数据
     * @param toId       行id
     * @param properties  角色关键字
     * @param extension 角色关键字
     * @return 状态码
     */
    public int changeUserPropertyByRole(int[] roleData, String toId, HashMap<String, Object> properties, HashMap<String, Object> extension) {
        return TKRoomManagerImpl.getInstance().changeUserPropertyByRole(roleData, toId, properties, extension);
    }

    /**
     * 向多个用户发送数据
     *
     * @param userIds   用户数据
     * @param toId      行id
     * @param properties 角色关键字
     * @return 状态码
     */
    public int batchChangeUserProperty(String[] userIds, String toId, HashMap<String, Object> properties) {
        return TKRoomManagerImpl.getInstance().batchChangeUserProperty(userIds, toId, properties);
    }

    /**
     * 修改多个用户信息
     *
     * @param userIds   用户id
     * @param toId      行id
     * @param properties  角色关键字
     * @param extension 值
     * @return 状态码
     */
    public int batchChangeUserProperty(String[] userIds, String toId, HashMap<String, Object> properties, HashMap<String, Object> extension) {
        return TKRoomManagerImpl.getInstance().batchChangeUserProperty(userIds, toId, properties, extension);
    }

    /**
     * 修改用户信息
     *
     * @param userId   用户id
     * @param toId      行id
     * @param key  角色关键字
     * @param keyValue 值
     * @return 状态码
     */
    public int changeUserProperty(String userId, String toId, String key, Object keyValue) {
        return TKRoomManagerImpl.getInstance().changeUserProperty(userId, toId, key, keyValue);
    }

    /**
     * 修改用户信息
     *
     * @param userId   用户id
     * @param toId      行id
     * @param key  角色关键字
     * @param keyValue 值
     * @return 状态码
     */
    public int changeUserProperty(String userId, String toId, String key, Object keyValue, HashMap<String, Object> extension) {
        return TKRoomManagerImpl.getInstance().changeUserProperty(userId, toId, key, keyValue, extension);
    }

    /**
     * 修改用户信息
     *
     * @param userId        用户id
     * @param toId        行id
     * @param properties 值
     * @return 状态码
     */
    public int changeUserProperty(String userId, String toId, HashMap<String, Object> properties) {
        return TKRoomManagerImpl.getInstance().changeUserProperty(userId, toId, properties);
    }

    /**
     * 修改用户信息
     *
     * @param userId      用户id
     * @param toId        行id
     * @param properties 属性
     * @param extension 值
     * @return 状态码
     */
    public int changeUserProperty(String userId, String toId, HashMap<String, Object> properties, HashMap<String, Object> extension) {
        return TKRoomManagerImpl.getInstance().changeUserProperty(userId, toId, properties, extension);
    }

    /**
     * 是否禁用视频设备
     *
     * @param var 是否禁用
     * @return 状态码
     */
    public int disableVideoDevice(boolean var) {
        return TKRoomManagerImpl.getInstance().disableVideoDevice(var);
    }

    /**
     * 是否禁用音频设备
     *
     * @param var 是否禁用
     * @return 状态码
     */
    public int disableAudioDevice(boolean var) {
        return TKRoomManagerImpl.getInstance().disableAudioDevice(var);
    }

    /**
     * 向某个用户发送消息
     *
     * @param message     行id
     * @param toId     其他id
     * @param extension 参数
     * @return 状态码
     */
    public int sendMessage(String message, String toId, Map<String, Object> extension) {
        return TKRoomManagerImpl.getInstance().sendMessage(message, toId, extension);
    }

    /**
     * 向某个用户发送消息
     *
     * @param msgName     行id
     * @param msgID     其他id
     * @param toID     值
     * @param data 字符串
     * @param save  值
     * @param associatedMsgID  参数
     * @return 状态码
     */
    public int pubMsg(String msgName, String msgID, String toID, Object data, boolean save, String associatedMsgID, String associatedUserID) {
        return TKRoomManagerImpl.getInstance().pubMsg(msgName, msgID, toID, data, save, associatedMsgID, associatedUserID);
    }

    /**
     * 向某个用户发送消息
     *
     * @param msgName     行id
     * @param msgID     其他id
     * @param toID     值
     * @param data 字符串
     * @param save  值
     * @param associatedMsgID  参数
     * @return 状态码
     */
    public int pubMsg(String msgName, String msgID, String toID, Object data, boolean save, String associatedMsgID, String associatedUserID, HashMap<String, Object> extensionField) {
        return TKRoomManagerImpl.getInstance().pubMsg(msgName, msgID, toID, data, save, associatedMsgID, associatedUserID, extensionField);
    }

    /**
     * 向某个用户发送消息
     *
     * @param msgName     行字符串
     * @param toID     参数
     * @param msgID     消息数据
     * @param data  值
     * @param save  值
     * @param expiresabs 毫秒
     * @return 状态码
     */
    public int pubMsg(String msgName, String msgID, String toID, Object data, boolean save, long expiresabs) {
        return TKRoomManagerImpl.getInstance().pubMsg(msgName, msgID, toID, data, save, expiresabs);
    }

    /**
     * 向某个用户发送消息
     *
     * @param msgName     行id
     * @param msgID     其他id
     * @param toID     值
     * @param data  参数
     * @param save  值
     * @param expiresabs 时间
     * @return 状态码
     */
    public int pubMsg(String msgName, String msgID, String toID, Object data, boolean save, long expiresabs, long expires) {
        return TKRoomManagerImpl.getInstance().pubMsg(msgName, msgID, toID, data, save, expiresabs, expires);
    }

    /**
     * 删除消息
     *
     * @param msgName     行id
     * @param msgID     其他id
     * @param toID     值
     * @param data 字符串
     * @return 状态码
     */
    public int delMsg(String msgName, String msgID, String toID, Object data) {
        return TKRoomManagerImpl.getInstance().delMsg(msgName, msgID, toID, data);
    }

    /**
     * 驱逐某个用户
     *
     * @param peerId 值
     * @return 状态码
     */
    public int evictUser(String peerId) {
        return TKRoomManagerImpl.getInstance().evictUser(peerId);
    }

    /**
     * 驱逐一个用户
     *
     * @param peerId  值
     * @param reason 值
     * @return 状态码
     */
    public int evictUser(String peerId, int reason) {
        return TKRoomManagerImpl.getInstance().evictUser(peerId, reason);
    }

    /**
     * 选择摄像头位置
     *
     * @param isFront true为前置
     * @return 状态码
     */
    public int selectCameraPosition(boolean isFront) {
        return TKRoomManagerImpl.getInstance().selectCameraPosition(isFront);
    }

    /**
     * 本地是否允许播放视频
     *
     * @return 值
     */
    public boolean isLocalVideoEnabled() {
        return TKRoomManagerImpl.getInstance().isLocalVideoEnabled();
    }

    /**
     * 是否允许本地播放视频
     *
     * @param enabled 值
     * @return 状态码
     */
    public int enableLocalVideo(boolean enabled) {
        return TKRoomManagerImpl.getInstance().enableLocalVideo(enabled);
    }

    /**
     * 本地是否允许播放音频
     *
     * @return 值
     */
    public boolean isLocalAudioEnabled() {
        return TKRoomManagerImpl.getInstance().isLocalAudioEnabled();
    }

    /**
     * 是否允许本地播放音频
     *
     * @param enabled 值
     * @return 状态码
     */
    public int enableLocalAudio(boolean enabled) {
        return TKRoomManagerImpl.getInstance().enableLocalAudio(enabled);
    }

    /**
     * Forwarded unchanged. The double, the stream string and the int go to the implementation in
     * the same order.
     */
    public int setRemoteAudioVolume(double volume, String peerId, int streamType) {
        return TKRoomManagerImpl.getInstance().setRemoteAudioVolume(volume, peerId, streamType);
    }

    /**
     * 是否使用扬声器
     *
     * @param use boolean值
     * @return 状态码
     */
    public int useLoudSpeaker(boolean use) {
        return TKRoomManagerImpl.getInstance().useLoudSpeaker(use);
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public String getVersion() {
        return TKRoomManagerImpl.getInstance().getVersion();
    }

    /**
     * 暂停本地摄像头,须 joinroom 后调取才有效
     */
    public void pauseLocalCamera() {
        TKRoomManagerImpl.getInstance().pauseLocalCamera();
    }

    /**
     * Counterpart of pauseLocalCamera(). It is forwarded the same way, with no check here on
     * whether the room has been joined.
     */
    public void resumeLocalCamera() {
        TKRoomManagerImpl.getInstance().resumeLocalCamera();
    }

    /**
     * 分享媒体文件
     *
     * @param url 值
     * @param enableMuteVideo 值
     * @param roomAttrString  其他值
     * @param mediaInfo 值
     */

    public void startShareMedia(String url, boolean enableMuteVideo, String roomAttrString, Map<String, Object> mediaInfo) {
        TKRoomManagerImpl.getInstance().startShareMedia(url, enableMuteVideo, roomAttrString, mediaInfo);
    }

    /**
     * Returns the implementation's boolean result for stopping media sharing.
     */
    public boolean stopShareMedia() {
        return TKRoomManagerImpl.getInstance().stopShareMedia();
    }

    /**
     * The position argument is in milliseconds.
     */
    public void seekMedia(long millis) {
        TKRoomManagerImpl.getInstance().seekMedia(millis);
    }

    public void playMedia(boolean isPlay) {
        TKRoomManagerImpl.getInstance().playMedia(isPlay);
    }

    public void enableOtherAudio(boolean muteAudio) {
        TKRoomManagerImpl.getInstance().enableOtherAudio(muteAudio);
    }

    /**
     * The outcome of the recording is reported through the StreamRecordCallBack, not a return
     * value.
     */
    public void startRecordStream(String peerId, int convert, StreamRecordCallBack callback) {
        TKRoomManagerImpl.getInstance().startRecordStream(peerId, convert, callback);
    }

    /**
     * The stop result is reported through the supplied callback.
     */
    public void stopRecordStream(String peerId, StreamRecordCallBack callback) {
        TKRoomManagerImpl.getInstance().stopRecordStream(peerId, callback);
    }

    public int startServerRecord(int recordType, int convert, int layout, long expiresabs, long expires) {
        return TKRoomManagerImpl.getInstance().startServerRecord(recordType, convert, layout, expiresabs, expires);
    }

    public int startServerRecord(HashMap<String, Object> paramData, long expiresabs, long expires) {
        return TKRoomManagerImpl.getInstance().startServerRecord(paramData, expiresabs, expires);
    }

    public int stopServerRecord() {
        return TKRoomManagerImpl.getInstance().stopServerRecord();
    }

    public void enableSendMyVoice(boolean isSendVoice) {
        TKRoomManagerImpl.getInstance().enableSendMyVoice(isSendVoice);
    }

    public void changeDefaultServer(String serverName) {
        TKRoomManagerImpl.getInstance().changeDefaultServer(serverName);
    }

    public String getDefaultServerName() {
        return TKRoomManagerImpl.getInstance().getDefaultServerName();
    }

    public void switchOnlyAudioRoom(boolean isSwitch) {
        TKRoomManagerImpl.getInstance().switchOnlyAudioRoom(isSwitch);
    }

    /**
     * Returns nothing. Any result of this request must come back outside this call.
     */
    public void getRoomUserNum(int[] role, String search) {
        TKRoomManagerImpl.getInstance().getRoomUserNum(role, search);
    }

    /**
     * Like getRoomUserNum, this returns nothing, so results come back outside this call.
     */
    public void getRoomUsers(int[] roleArr, int start, int max, String nickScan, HashMap<String, Object> orderArray) {
        TKRoomManagerImpl.getInstance().getRoomUsers(roleArr, start, max, nickScan, orderArray);
    }

    /**
     * Starts a history request and returns nothing.
     */
    public void requestGetHistory() {
        TKRoomManagerImpl.getInstance().requestGetHistory();
    }

    public String getRoomName() {
        return TKRoomManagerImpl.getInstance().getRoomName();
    }

    /**
     * Returns nothing; any status result comes back outside this call.
     */
    public void getStreamStatus(String[] streamIds) {
        TKRoomManagerImpl.getInstance().getStreamStatus(streamIds);
    }

    /**
     * The implementation is torn down first, and only then is the facade reference cleared. The
     * next getInstance() therefore returns a new facade. Callers that kept the old reference still
     * hold a working object, because every method here looks up TKRoomManagerImpl.getInstance()
     * again on each call rather than caching it.
     */
    public void destroy() {
        TKRoomManagerImpl.getInstance().destroy();
        Instance = null;
    }

    /**
     * This overload and the two below accept a file path string, an AssetFileDescriptor or a
     * resource id. All of them take the same loop flag and Progress callback.
     */
    public int startPlayAudioFile(String filePath, boolean isLoopback, Progress progress) {
        return TKRoomManagerImpl.getInstance().startPlayAudioFile(filePath, isLoopback, progress);
    }

    public int startPlayAudioFile(AssetFileDescriptor afd, boolean loop, Progress progress) {
        return TKRoomManagerImpl.getInstance().startPlayAudioFile(afd, loop, progress);
    }

    public int startPlayAudioFile(int resId, boolean loop, Progress progress) {
        return TKRoomManagerImpl.getInstance().startPlayAudioFile(resId, loop, progress);
    }

    /**
     * The int argument selects which audio file playback to act on. The same kind of id is taken
     * by pause, resume and volume below.
     */
    public int stopPlayAudioFile(int audioId) {
        return TKRoomManagerImpl.getInstance().stopPlayAudioFile(audioId);
    }

    public int pauseAudioFile(int audioId) {
        return TKRoomManagerImpl.getInstance().pauseAudioFile(audioId);
    }

    public int resumeAudioFile(int audioId) {
        return TKRoomManagerImpl.getInstance().resumeAudioFile(audioId);
    }

    public int setAudioFileVolume(int audioId, float volume) {
        return TKRoomManagerImpl.getInstance().setAudioFileVolume(audioId, volume);
    }

    public String getHost() {
        return TKRoomManagerImpl.getInstance().getHost();
    }

    public int getPort() {
        return TKRoomManagerImpl.getInstance().getPort();
    }

    public String[] getDeviceNames() {
        return TKRoomManagerImpl.getInstance().getDeviceNames();
    }

    public void switchCameraByName(String name) {
        TKRoomManagerImpl.getInstance().switchCameraByName(name);
    }

    public boolean isUsedCamera() {
        return TKRoomManagerImpl.getInstance().isUsedCamera();
    }

    /**
     * The Intent is passed straight to the implementation to begin screen sharing.
     */
    public void startShareScreen(Intent intent) {
        TKRoomManagerImpl.getInstance().startShareScreen(intent);
    }

    public void stopShareScreen() {
        TKRoomManagerImpl.getInstance().stopShareScreen();
    }

    public int startAudioRecording(String fileName, boolean mix, boolean compatible) {
        return TKRoomManagerImpl.getInstance().startAudioRecording(fileName, mix, compatible);
    }

    public int stopAudioRecording() {
        return TKRoomManagerImpl.getInstance().stopAudioRecording();
    }

    public int pauseAudioRecording(boolean pause) {
        return TKRoomManagerImpl.getInstance().pauseAudioRecording(pause);
    }

    /**
     * Turning this on is what setSmallStreamParameter and the remote stream-type calls below act
     * on. Each of them is only forwarded here.
     */
    public int enableDualStream(boolean enable) {
        return TKRoomManagerImpl.getInstance().enableDualStream(enable);
    }

    public int setSmallStreamParameter(VideoProfile profile) {
        return TKRoomManagerImpl.getInstance().setSmallStreamParameter(profile);
    }

    public int setRemoteDefaultVideoStreamType(TK_VIDEO_STREAM_TYPE type) {
        return TKRoomManagerImpl.getInstance().setRemoteDefaultVideoStreamType(type);
    }

    public int setRemoteVideoStreamType(TK_VIDEO_STREAM_TYPE type, String peerId, String deviceId) {
        return TKRoomManagerImpl.getInstance().setRemoteVideoStreamType(type, peerId, deviceId);
    }

    public int setPlayOutMute(boolean mute) {
        return TKRoomManagerImpl.getInstance().setPlayOutMute(mute);
    }

    public void uploadLogWithLevel(int logLevel, String logMessage) {
        TKRoomManagerImpl.getInstance().uploadLogWithLevel(logLevel, logMessage);
    }

    public void onResume() {
        TKRoomManagerImpl.getInstance().onResume();
    }

    /**
     * The result of joining is delivered to the GroupJoinListener, in addition to the status code
     * returned here.
     */
    public int joinGroup(String groupId, TKRoomManagerObserver.GroupJoinListener listener) {
        return TKRoomManagerImpl.getInstance().joinGroup(groupId, listener);
    }

    /**
     * Takes no group name. The exit is reported through the GroupExitListener.
     */
    public int exitGroup(TKRoomManagerObserver.GroupExitListener listener) {
        return TKRoomManagerImpl.getInstance().exitGroup(listener);
    }

    /**
     * 获取地址
     *
     * @return 地址
     */
    public List<Address> getAddressList() {
        return TKRoomManagerImpl.getInstance().getAddressList();
    }

    /**
     * 开始录制签到信息
     */
    public void onRecordSignInfo() {
        TKRoomManagerImpl.getInstance().onRecordSignInfo();
    }

    /**
     * 获取服务器地址
     *
     * @param params 参数
     */
    public void getServiceList(TKRoomManagerObserver.OnGetServerListener params) {
        // Returns nothing; the server list is delivered to the OnGetServerListener.
        TKRoomManagerImpl.getInstance().getServiceList(params);
    }

    /**
     * 获取用户列表,当isSync为false时,返回结果从回调获得,当isSync为true时,返回结果从返回值获得
     *
     * @param params       参数
     * @param isSync        同步方法或异步方法
     * @param listener 异步方法时的回调
     * @return 同步时为用户列表, 异步时为null
     */
    public Map<String, RoomUser> getUserList(RequestUserListParams params, boolean isSync, OnGetUserListListener listener) {
        // isSync decides both the transport and the return value. When true, the listener is
        // ignored and the map comes back directly. When false, the method always returns null and
        // results arrive only through the listener.
        if (isSync) {
            return TKRoomManagerImpl.getInstance().getUserListSync(params);
        }
        TKRoomManagerImpl.getInstance().getUserListAsync(params, listener);
        return null;
    }

    /**
     * 开始测试摄像头
     *
     * @param mirror 镜像
     * @param svr   Surface View
     */
    public void startVideoTest(boolean mirror, SurfaceViewRenderer svr) {
        // Assumes the device manager already exists. Unlike stopVideoTest, there is no null guard
        // here.
        TKRoomManagerImpl.getInstance().getTkDeviceManager().startVideoTest(mirror,svr);
}
    /**
     * 停止测试摄像头
     */
    public void stopVideoTest() {
        // Both the implementation and its device manager are checked before stopping, so this can
        // be called when neither exists, and then it does nothing. startVideoTest above makes no
        // such check and dereferences the device manager directly.
        if(TKRoomManagerImpl.getInstance() != null && TKRoomManagerImpl.getInstance().getTkDeviceManager() != null){
            TKRoomManagerImpl.getInstance().getTkDeviceManager().stopVideoTest();
        }

    }

    /**
     * Takes the rotation enum defined inside TKRoomManagerImpl, so callers depend on that nested
     * type directly.
     */
    public void setCameraOrientation(TKRoomManagerImpl.TKVideoRotation value) {
        TKRoomManagerImpl.getInstance().setCameraOrientation(value);
    }

    /**
     * 获取备用地址
     *
     * @return 地址
     */
    public List<RoomConfig.CourseAddress> getCourserList() {
        return TKRoomManagerImpl.getInstance().getCourserList();
    }
    /**
     * Collects init options into one TkRoomParams. Each setter writes a single field and returns
     * this, so calls can be chained before passing the builder to init(Context, String, Builder).
     * Options that are never set keep whatever default TkRoomParams gives them.
     */
    public static class Builder {
        private TkRoomParams mParams;

        /**
         * Every Builder starts from its own new TkRoomParams, so two builders never share option
         * values.
         */
        public Builder() {
            mParams = new TkRoomParams();
        }

        /**
         * 设置音频采集方式
         *
         * @param audioSource 音频采集方式
         */
        public Builder setAudioSource(int audioSource) {
            // The int is stored as given, with no range check at this level.
            mParams.audioSource = audioSource;
            return this;
        }

        public Builder setMaxReconnectCount(int maxReconnectCount) {
            mParams.maxReconnectCount = maxReconnectCount;
            return this;
        }

        public Builder setUseSecureSocket(boolean useSecureSocket) {
            mParams.useSecureSocket = useSecureSocket;
            return this;
        }

        public Builder setEncryptMediaData(boolean encryptMediaData) {
            mParams.encryptMediaData = encryptMediaData;
            return this;
        }

        /**
         * The host is stored as given, and null is not rejected here.
         */
        public Builder setTkHost(String tkHost) {
            mParams.tkHost = tkHost;
            return this;
        }

        /**
         * The port is stored as given, with no range check at this level. It pairs with setTkHost.
         */
        public Builder setTkPort(int tkPort) {
            mParams.tkPort = tkPort;
            return this;
        }

        public Builder setTkRoomType(int tkRoomType) {
            mParams.tkRoomType = tkRoomType;
            return this;
        }

        public Builder setHasWhiteboard(boolean hasWhiteboard) {
            mParams.hasWhiteboard = hasWhiteboard;
            return this;
        }

        public Builder setAutoDisconnect(boolean autoDisconnect) {
            mParams.isAutoDisconnect = autoDisconnect;
            return this;
        }

        public Builder setDisableAgc(boolean disableAgc) {
            mParams.isDisableAgc = disableAgc;
            return this;
        }

        public Builder setTkVideoCodec(int tkVideoCodec) {
            mParams.tkVideoCodec = tkVideoCodec;
            return this;
        }

        public Builder setTkAutoCloseCamera(boolean tkAutoCloseCamera) {
            mParams.tkAutoCloseCamera = tkAutoCloseCamera;
            return this;
        }

        public Builder setTkAudioStereo(boolean tkAudioStereo) {
            mParams.tkAudioStereo = tkAudioStereo;
            return this;
        }

        public Builder setTkCheckroomInterrupt(boolean tkCheckroomInterrupt) {
            mParams.tkCheckroomInterrupt = tkCheckroomInterrupt;
            return this;
        }

        public Builder setTkUiVersion(String tkUiVersion) {
            mParams.tkUiVersion = tkUiVersion;
            return this;
        }

        public Builder setTkUiUniformVersion(int tkUiUniformVersion) {
            mParams.tkUiUniformVersion = tkUiUniformVersion;
            return this;
        }

        public Builder setCompanyDomain(String companyDomain) {
            mParams.companyDomain = companyDomain;
            return this;
        }

        /**
         * Matches the tkDisableLocationRequest key at the top of this class.
         */
        public Builder setTkDisableLocationRequest(boolean tkDisableLocationRequest) {
            mParams.tkDisableLocationRequest = tkDisableLocationRequest;
            return this;
        }

        /**
         * This option has no matching public key constant at the top of this class, unlike most
         * other builder options.
         */
        public Builder setTkMaintainResolution(boolean tkMaintainResolution) {
            mParams.tkMaintainResolution = tkMaintainResolution;
            return this;
        }
    }
}
