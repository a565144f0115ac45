/*
 * Declares the Retrofit GET endpoints for fetching a room's stream configuration for a business
 * type and a user's trophy count in a room, each returned as an RxJava Single.
 */
package com.callerex.gsl.gsl_saas.network

import com.callerex.gsl.gsl_saas.live.bean.GslStreamConfig
import com.callerex.gsl.manager.room.beans.GslTrophyData

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface GslBusinessAPI {
    /**
     * 获取流配置
     * @param roomId 网校roomId
     * @param type   业务类型
     */
    @GET("config/getStreamConfig")
    fun getStreamConfig(@Query("roomId") roomId: Int, @Query("type") type: Int): Single<GslStreamConfig.DataBean>

    /**
     * 互动live获取奖杯
     */
    @GET("room/getTrophyCount")
    fun getTrophyCount(@Query("roomId") roomId: Int, @Query("userId") userId: String): Single<GslTrophyData>
}
