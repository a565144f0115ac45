/*
 * Retrofit interface that sends one POST to snapshot/getRecordFile with all four arguments as
 * query parameters, emitting the parsed DiagnoseBean once through an RxJava Single.
 */
package com.callerex.gsl.gsl_saas.plugin.diagnose;

import com.callerex.gsl.api.OriginalConvert;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DiagnoseAPI {

    @OriginalConvert
    @POST("snapshot/getRecordFile")
    Single<DiagnoseBean> requestDiagnose(@Query("appId") String appId, @Query("requestId") long requestId, @Query("roomId") String roomId, @Query("token") String token);
}
