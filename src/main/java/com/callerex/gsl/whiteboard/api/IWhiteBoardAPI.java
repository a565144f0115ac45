/*
 * Retrofit definition of the request that fetches whiteboard channel data for a room, sending
 * token and roomId as query parameters.
 */
package com.callerex.gsl.whiteboard.api;

import com.callerex.gsl.whiteboard.api.apiBean.WbChannelDto;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IWhiteBoardAPI {

    /**
     * 获取 白板频道信息
     * @return Single<WbChannelDto>
     */
    @GET("room/getWbChannel")
    Single<WbChannelDto> getWbChannel(@Query("token") String token, @Query("roomId") int roomId);



}
