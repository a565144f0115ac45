/*
 * Declares Retrofit GET endpoints for the live service. Each returns an RxJava Single that emits
 * one parsed response body or signals an error. Callers obtain an implementation through
 * API.INSTANCE.create and then subscribe, as GSLHelper does for getServerTime. The endpoints cover
 * live and group connection resources, server time, sending and cancelling co-hosting
 * applications, bypass stream addresses, offline signal messages for playback, media status sync,
 * temporary channel resources, device-check results and the stutter report configuration.
 */
package com.callerex.gsl.manager.live;

import com.callerex.gsl.manager.live.entity.GslUserPassStreamsBean;
import com.callerex.gsl.manager.room.beans.StuttersReportConfig;
import com.callerex.gsl.manager.signal.bean.OfflinSignalMessageList;

import io.reactivex.Single;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Query names come from the annotations, not the Java parameter names: getBypassStream sends
 * parentRoomId as roomId, and getGroupResources sends fromUserCode as groupId and toUserCodes as
 * subGroupId. Retrofit leaves out a query parameter whose value is null, so null String arguments
 * drop out of the URL, while int and long arguments are always sent. sendApplyMessage and
 * cancelApplyMessage take identical parameters and differ only in path. getTempResources is the
 * only method here that takes roomId as a String.
 */
public interface GslLiveAPI {

    // 获取连接信息和频道信息
    @GET("live/getResources")
    Single<GslLiveResourcesBean> getLiveResources(
            @Query(value = "roomId") int roomId,
            @Query(value = "nickname") String nickName,
            @Query(value = "userId") String userId
    );

    // 获取服务器当前时间
    @GET("system/time")
    Single<ServerTimeResultBean> getServerTime();

    // 发送连麦申请
    @GET("liveConnect/apply")
    Single<ApplyResultBean> sendApplyMessage(
            @Query(value = "parentRoomId") int parentRoomId,
            @Query(value = "roomId") int roomId,
            @Query(value = "users") String users,
            @Query(value = "sendUserId") String sendUserId,
            @Query(value = "sendUserName") String sendUserName,
            @Query(value = "sendUserRole") int sendUserRole
    );

    // 取消连麦申请
    @GET("liveConnect/cancelApply")
    Single<ApplyResultBean> cancelApplyMessage(
            @Query(value = "parentRoomId") int parentRoomId,
            @Query(value = "roomId") int roomId,
            @Query(value = "users") String users,
            @Query(value = "sendUserId") String sendUserId,
            @Query(value = "sendUserName") String sendUserName,
            @Query(value = "sendUserRole") int sendUserRole
    );

    // 获取旁路流地址
    @GET("user/getBypassStream")
    Single<GslUserPassStreamsBean> getBypassStream(
            @Query(value = "roomId") int parentRoomId,
            @Query(value = "subGroupId") String subGroupId,
            @Query(value = "userIds") String userIds
    );

    // 获取分组连接信息和频道信息
    @GET("live/getGroupResources")
    Single<GslLiveResourcesBean> getGroupResources(
            @Query(value = "roomId") int roomId,
            @Query(value = "groupId") String fromUserCode,
            @Query(value = "subGroupId") String toUserCodes
    );

    // 获取回放信令文件
    @GET("message/getOfflineMessage")
    Single<OfflinSignalMessageList> getOfflineMessage(
            @Query(value = "roomId") int roomId,
            @Query(value = "parentRoomId") int parentRoomId,
            @Query(value = "groupId") String groupId,
            @Query(value = "startTime") long startTime
    );

    // 同步媒体信息
    @GET("user/synMediaStatus")
    Single<HashMap<String,Object>> synMediaStatus(
            @Query(value = "appId") int appId,
            @Query(value = "requestId") String requestId,
            @Query(value = "roomId") int roomId,
            @Query(value = "parentRoomId") int parentRoomId,
            @Query(value = "videoStatus") int videoStatus,
            @Query(value = "audioStatus") int audioStatus,
            @Query(value = "userId") String userId,
            @Query(value = "token") String token
    );

    // 获取临时频道信息
    @GET("live/getTempResources")
    Single<GslLiveResourcesBean> getTempResources(
            @Query(value = "roomId") String roomId,
            @Query(value = "tempLiveId") String tempLiveId
    );

    // 添加用户设备信息
    @GET("room/addUserDeviceInfo")
    Single<ApplyResultBean> addUserDeviceInfo(
            @Query(value = "roomId") int roomId,
            @Query(value = "checkResult") int checkResult,
            @Query(value = "videoError") String videoError,
            @Query(value = "audioError") String audioError,
            @Query(value = "errorMessage") String errorMessage,
            @Query(value = "osType") int osType
    );

    /**
     * 请求卡顿上传配置
     */
    @GET("config/getStuckReportConfig")
    Single<StuttersReportConfig> requestForStuckReportConfig(@Query("roomId") int roomId, @Query("type") int type);
}
