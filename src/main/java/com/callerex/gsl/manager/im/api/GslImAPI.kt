/*
 * Retrofit endpoint that fetches a room's notices as an RxJava Single, issuing GET
 * room/getNotice?roomId=<id> against the base URL.
 */
package com.callerex.gsl.manager.im.api

import com.callerex.gsl.manager.im.bean.GslImNoticeBean
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

internal interface GslImAPI {
    /**
     * 获取直播间公告
     */
    @GET("room/getNotice")
    fun getNotice(@Query("roomId") roomId: Int): Single<GslImNoticeBean>
}
