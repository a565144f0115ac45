/*
 * Declares a Retrofit GET endpoint that looks up videos for a vids query value and delivers the
 * parsed Data once as an RxJava Single.
 */
package com.callerex.gaosil.player.library_player_exo.api;

import com.callerex.gaosil.player.library_player_exo.bean.Data;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IExoAPI {

    @GET("playback/getVidsVideoList")
    Single<Data> getVidsVideoList(@Query("vids") String vids);

}
