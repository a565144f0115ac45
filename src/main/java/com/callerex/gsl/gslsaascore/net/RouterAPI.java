package com.callerex.gsl.gslsaascore.net;

import com.callerex.gsl.gslsaascore.net.bean.LiveStatusBean;
import com.callerex.gsl.gslsaascore.net.bean.RecordFileBean;
import com.callerex.gsl.gslsaascore.net.bean.RoomEntryBean;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 旧版房间（3.4.0 以下）的路由接口
 */
public interface RouterAPI {

    /**
     * 进入房间，返回 token、白板地址、回放地址等
     */
    @POST("room/entry")
    Single<RoomEntryBean> roomEntry(@Query("appId") long appId, @Query("liveId") long liveId, @Query("roomId") long roomId,
                                    @Query("expire") long expire, @Query("random") String random, @Query("requestId") String requestId,
                                    @Query("role") String role, @Query("tokenExpire") String tokenExpire, @Query("userId") String userId,
                                    @Query("userGroup") String userGroup, @Query("sign") String sign, @Query("userName") String userName,
                                    @Query("roomToken") String roomToken, @Query("version") long version);

    /**
     * 直播状态：1~3 直播中，4 已下课
     */
    @POST("live/get")
    Single<LiveStatusBean> getLiveStatus(@Query("appId") String appId, @Query("liveId") String liveId, @Query("roomId") String roomId,
                                         @Query("requestId") long requestId, @Query("token") String token);

    /**
     * 录制文件列表
     */
    @POST("snapshot/getRecordFile")
    Single<RecordFileBean> getRecordFile(@Query("appId") String appId, @Query("requestId") long requestId,
                                         @Query("roomId") String roomId, @Query("token") String token);
}
