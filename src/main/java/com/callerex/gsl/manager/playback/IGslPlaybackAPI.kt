package com.callerex.gsl.manager.playback

import com.callerex.gsl.api.OriginalConvert
import com.callerex.gsl.manager.playback.beans.GslPlaybackInfoBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackMessageBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackSceneBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackUrlBean
import com.callerex.gsl.manager.playback.beans.GslPlaybacksBean

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 回放相关的网络接口
 */
interface IGslPlaybackAPI {


    /**
     * 获取场次列表
     *
     * @return Single<GslPlaybacksBean>
     */
    @GET("playback/records")
    fun getPlaybackList(
        @Query("roomId") roomId: Int,
        @Query("groupId") groupId: String?,
        @Query("playbackVersions") playbackVersions: String?): Single<GslPlaybacksBean>

    /**
     * 获取场次信息
     *
     * @param path String
     * @return Single<GslPlaybackInfoBean>
     */
    @OriginalConvert
    @GET
    fun getPlaybackInfo(@Url path:String): Single<GslPlaybackInfoBean>

    /**
     * 获取场景
     *
     * @param path String
     * @return Single<List<GslPlaybackSceneBean>>
     */
    @OriginalConvert
    @GET
    fun getPlaybackScene(@Url path:String): Single<List<GslPlaybackSceneBean>>

    /**
     * 获取历史消息
     *
     * @param path String
     * @return Single<List<GslPlaybackMessageBean>>
     */
    @OriginalConvert
    @GET
    fun getPlaybackMessage(@Url path:String): Single<List<GslPlaybackMessageBean>>

    /**
     * 获取回放地址
     *
     * @param appId Int 应用编号
     * @param requestId String 业务编号
     * @param roomId Int 房间编号
     * @param videoIds String 媒体编号资源编号
     * @param token String 校验码
     * @return Single<GslPlaybackUrlBean>
     */
    @GET("video/getVideoPath")
    fun getVideoPath(
        @Query("appId") appId: Int,
        @Query("requestId") requestId: String?,
        @Query("roomId") roomId: Int,
        @Query("videoIds") videoIds: String,
        @Query("token") token: String?): Single<GslPlaybackUrlBean>

}
