/*
 * Retrofit interface that fetches the log report configuration for a given SDK type, emitted as
 * one asynchronous value.
 */
package com.callerex.gsl.common.api

import com.callerex.gsl.common.express.api.LogReportDto

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface ILogReport {
    @GET("config/getLogReport")
    fun getLogReport(@Query("sdkType") sdkType: Int): Single<LogReportDto>
}
