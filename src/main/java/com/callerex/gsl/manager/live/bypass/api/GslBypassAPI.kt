/*
 * Retrofit endpoints for bypass live, each returning an RxJava Single; three query by roomId for
 * the bypass stream, the AI script location and AI interact info.
 */
package com.callerex.gsl.manager.live.bypass.api

import com.callerex.gsl.api.OriginalConvert
import com.callerex.gsl.manager.live.bypass.bean.GslBypassLiveBean
import com.callerex.gsl.manager.live.bypass.bean.GslLiveAiInfosBean
import com.callerex.gsl.manager.live.bypass.bean.GslScriptJsonBean
import com.callerex.gsl.manager.live.bypass.bean.Script

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface GslBypassAPI {

    @GET("live/getBypassLive")
    fun getBypassLive(@Query("roomId") roomId: Int): Single<GslBypassLiveBean>


    @GET("live/getAIScript")
    fun getAIScript(@Query("roomId") roomId: Int): Single<GslScriptJsonBean>

    @OriginalConvert
    @GET
    fun getRealScript(@Url path: String): Single<List<Script>>

    @GET("live/aiInfoGet")
    fun getAIInfo(@Query("roomId") roomId: Int): Single<GslLiveAiInfosBean>
}
