/*
 * Blocking loader that builds the playback's sources in two steps. It first fetches the playback
 * info from the info url and turns its media list into GslPlaybackMedia entries on the playback.
 * Some media may have no play url but a nonzero id; their ids are joined and sent to a video-path
 * request. Each returned url is written into both the fetched info's media list and the playback's
 * medias. Because that second request uses an asynchronous callback, the method polls a flag until
 * the callback answers, then returns the fetched info.
 */
package com.callerex.gsl.manager.playback.v1

import android.text.TextUtils
import com.callerex.gsl.api.API
import com.callerex.gsl.common.GslErrorCode
import com.callerex.gsl.common.asGslException
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.manager.playback.GslPlayback
import com.callerex.gsl.manager.playback.GslPlaybackMedia
import com.callerex.gsl.manager.playback.IGslPlaybackAPI
import com.callerex.gsl.manager.playback.beans.GslBackReqUrlBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackInfoBean
import com.callerex.gsl.manager.playback.beans.GslPlaybackUrlBean
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Called as a no-argument function; it holds the calling thread through both network requests.
 */
internal class PlaybackSrcLoader(private val res: GslPlaybackTimerV1_1.PlaybackRes): () -> GslPlaybackInfoBean? {
    override fun invoke(): GslPlaybackInfoBean? {
        try {
            var curSrc: GslPlaybackInfoBean? = null
            var flagReqUrlById = false

            // blockingGet waits for the response, and doOnSuccess runs before it returns, so
            // medias are set by the check below. On error, doOnError reports the failure and
            // blockingGet rethrows, which the outer catch wraps.
            curSrc = API.create(IGslPlaybackAPI::class).getPlaybackInfo(res.playback!!.info.url)
                .doOnSuccess { info->
                    (res.playback as GslPlayback).medias = info.mediaList?.mapIndexed { index, mediaInfo ->
                        GslPlaybackMedia(index, res.playback.roomId, mediaInfo)
                    }?: listOf()
                }
                .doOnError { throwable->
                    GslPlaybackTimerV1_1.notifyException(asGslException(throwable, GslErrorCode.GS_ERR_PLAYBACK_GET_FILE_FAIL, "getPlaybackInfo接口获取失败"))

                }
                .blockingGet()

            var hasReqUrlById = false
            // A null media list throws and becomes a file-fetch failure, while an empty list skips
            // the id lookup and returns straight away.
            if(res.playback?.medias?.isNotEmpty() ?: throw NullPointerException()){
                val mediaIds = StringBuilder()
                // Skips media that already have a non-empty play url or have id 0; for ids 5 (url
                // set), 0, 7 and 9, the builder holds "7,9,".
                res.playback?.medias?.forEachIndexed { index, media ->
                    media?.playUrl?.apply {
                        if(!TextUtils.isEmpty(this))
                            return@forEachIndexed
                    }
                    if (media?.id == 0L) return@forEachIndexed
                    mediaIds.append(media!!.id).append(",")
                }
                if (mediaIds.isNotEmpty()) {

                    // Marks that a request is outstanding, which is the only case where the wait
                    // loop below runs.
                    hasReqUrlById = true

                    val mediaIdsBean = GslBackReqUrlBean().apply {
                        // Drops the trailing comma, so "7,9," becomes "7,9".
                        videoIds = mediaIds.toString().substring(0, mediaIds.toString().length - 1)
                        // A missing global info, app id or room id throws here and is wrapped as a
                        // file-fetch failure.
                        val globalInfo = GslGlobalConfigurator.getInstance().globalInfo?: throw NullPointerException()
                        appId = globalInfo.appId?: throw NullPointerException()
                        requestId = globalInfo.requestId
                        roomId = globalInfo.roomId?: throw NullPointerException()
                        token = globalInfo.token
                    }
                    // 通过回放地址id获取回放播放地址
                    val playerSrc = curSrc
                    API.create(IGslPlaybackAPI::class)
                        .getVideoPath(
                            mediaIdsBean.appId,
                            mediaIdsBean.requestId,
                            mediaIdsBean.roomId,
                            mediaIdsBean.videoIds,
                            mediaIdsBean.token
                        )
                        .subscribe(object : SingleObserver<GslPlaybackUrlBean> {
                            // Matches each returned video to entries with the same id in both
                            // lists; a null url is stored as an empty string.
                            override fun onSuccess(it: GslPlaybackUrlBean) {
                                if(null != it.videos){
                                    it.videos?.forEach {
                                                target ->
                                            playerSrc?.apply {
                                                mediaList?.forEach { src ->
                                                    if (src?.id == target.id)
                                                        src.url = target.url?: ""
                                                }
                                            }
                                            res.playback?.apply {
                                                medias?.forEach { media ->
                                                    if (media?.id == target.id) {
                                                        media.playUrl = target.url?: ""
                                                    }
                                                }
                                            }
                                    }
                                }

                                // Success and error both set the flag, so either answer releases
                                // the waiting thread.
                                flagReqUrlById = true
                            }

                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onError(e: Throwable) {
                                flagReqUrlById = true
                                // The error is reported, but the loader still returns the info
                                // with those urls left unset.
                                GslPlaybackTimerV1_1.notifyException(asGslException(e, GslErrorCode.GS_ERR_PLAYBACK_GET_MEDIA_URL_FAIL, "通过回放编号换取播放地址失败"))
                            }

                        })
                }
            }

            res.merges.map {
                it.src
            }
            // Wait until the video path request has answered
            while(!flagReqUrlById && hasReqUrlById) {
                try {
                    // An interrupted sleep is only logged, and the loop keeps waiting.
                    Thread.sleep(20)
                } catch (e: Exception) {
                    GslSDKLog.e { "Thread.sleep(20): ${e.message}" }
                    e.printStackTrace()
                }
            }
            return curSrc
        } catch (e: Exception) {
            // Any failure, including those from the info request and the null checks, surfaces as
            // a single playback file-fetch error.
            throw asGslException(e, GslErrorCode.GS_ERR_PLAYBACK_GET_FILE_FAIL, "获取回放数据失败")
        }
    }
}
