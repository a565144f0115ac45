/*
 * Retrofit service for fetching playback addresses at each available definition, either for video
 * ids or for playback ids. Each call returns a Single that emits the parsed list once or signals
 * an error.
 */
package com.callerex.gaosil.usecase;

import com.callerex.gaosil.model.media_resource.DefinitionMediaResource;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 播放资源接口：按视频 id / 回放 id（逗号分隔）取各清晰度的播放地址
 */
public interface PlayerAPI {

    /**
     * Paths are relative to the Retrofit base URL; Retrofit leaves out any query parameter passed
     * as null. GslUtil.getRequestIdforPlayerAPI builds the requestId value.
     */
    @GET("player/getVideoMultiResources")
    Single<List<DefinitionMediaResource>> getVideoMultiResources(@Query("appId") String appId,
                                                                 @Query("requestId") String requestId,
                                                                 @Query("type") String type,
                                                                 @Query("token") String token,
                                                                 @Query("videoIds") String videoIds);

    /**
     * Takes the same appId, requestId, type and token parameters as getVideoMultiResources, but
     * with playback ids in place of video ids.
     */
    @GET("player/getPlaybackMultiResources")
    Single<List<DefinitionMediaResource>> getPlaybackMultiResources(@Query("appId") String appId,
                                                                    @Query("requestId") String requestId,
                                                                    @Query("type") String type,
                                                                    @Query("token") String token,
                                                                    @Query("playbackIds") String playbackIds);
}
