package com.google.android.exoplayer2.api;

import io.reactivex.Single;

import java.util.HashMap;

import retrofit2.http.GET;

/**
 * Server call for the HLS playback token.
 */
public interface HlsEncryAPI {

    /**
     * 获取 HLS token
     *
     * @return Single<HashMap < String, Object>>
     */
    @GET("playback/getHlsToken")
    Single<HashMap<String, Object>> getHlsToken();



}
