package com.callerex.gsl.manager.signal

import com.callerex.gsl.manager.signal.bean.SignalResourcesBean

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

internal interface GslSignalAPI {

    /**
     * The group is always sent as a query parameter; the Single emits the parsed resources or an
     * error.
     */
    @GET("channel/getSignalResources")
    fun getSignalResources(@Query("roomId") roomId: Int, @Query("groupId") group: String?): Single<SignalResourcesBean>

}
