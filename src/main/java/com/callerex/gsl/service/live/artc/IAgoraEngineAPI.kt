/*
 * Declares Retrofit GET endpoints where each argument becomes a query parameter and each reply is
 * an untyped map inside an RxJava Single, which sends the request only when subscribed.
 */
package com.callerex.gsl.service.live.artc

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface IAgoraEngineAPI {

    /**
     * Retrofit leaves a null cname or uid out of the query string.
     */
    @GET("agora/startRecord")
    fun startRecord(@Query("cname") cname:String?,
                    @Query("uid") uid:String?,
                    @Query("roomId") roomId:Int):Single<HashMap<*,*>>

    @GET("agora/stopRecord")
    fun stopRecord(@Query("cname") cname:String,
                   @Query("uid") uid:String,
                   @Query("sid") sid:String,
                   @Query("resourceId") resourceId:String,
                   @Query("roomId") roomId:Int):Single<HashMap<*,*>>

    @GET("user/getBypassStream")
    fun getBypassStream(@Query("userIds") userIds:String,
                        @Query("roomId") roomId:Int):Single<HashMap<*,*>>

}
